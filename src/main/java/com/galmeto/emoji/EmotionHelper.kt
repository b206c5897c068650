package com.galmeto.emoji

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/**
 * The emoji the chat input offers and the chat texts show. Its table is made once, at start;
 * the app ships no emoji pictures, so the table is empty.
 */
class EmotionHelper private constructor() {
    private val emotions = LinkedHashMap<String, Int>()
    private var ready = false

    fun init() {
        if (ready) return
        emotions.clear()
        ready = true
    }

    /** the emoji's names, as a text writes them */
    fun names(): List<String> = emotions.keys.toList()

    companion object {
        private val instance = EmotionHelper()

        @JvmStatic
        fun getInstance() = instance

        /** [text] with each emoji's name shown as its picture */
        @JvmStatic
        fun parseEmotions(context: Context, text: SpannableStringBuilder): SpannableStringBuilder {
            for ((name, res) in instance.emotions) {
                var at = text.indexOf(name)
                while (at >= 0) {
                    text.setSpan(ImageSpan(context, res), at, at + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    at = text.indexOf(name, at + name.length)
                }
            }
            return text
        }
    }
}
