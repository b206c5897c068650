package com.galmeto.emoji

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
    }
}
