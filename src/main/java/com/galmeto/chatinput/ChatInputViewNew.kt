package com.galmeto.chatinput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.emoji.EmotionKindViewPager
import com.galmeto.module.chat.R

/**
 * A chat's input bar: the text with its send button, the emoji panel, and the + panel of the chat's
 * actions. While the user may not speak it shows a hint in place of the input.
 */
class ChatInputViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface InputListener {
        /** the text to send; true when it was taken, and the input clears */
        fun onSendText(text: String): Boolean

        fun onOperateActionClick(action: OperateAction)
    }

    var inputListener: InputListener? = null
    private val input: View
    private val editText: EditText
    private val notInputHint: TextView
    private val actionsPanel: LinearLayout
    private val emojiPanel: EmotionKindViewPager

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.chat_input_view, this, true)
        input = findViewById(R.id.llInput)
        editText = findViewById(R.id.etInput)
        notInputHint = findViewById(R.id.tvNotInput)
        actionsPanel = findViewById(R.id.llActions)
        emojiPanel = findViewById(R.id.emojiPanel)
        findViewById<View>(R.id.btnSend).setOnClickListener {
            if (inputListener?.onSendText(editText.text.toString()) == true) editText.setText("")
        }
        findViewById<View>(R.id.ivEmoji).setOnClickListener { toggle(emojiPanel, actionsPanel) }
        findViewById<View>(R.id.ivMore).setOnClickListener { toggle(actionsPanel, emojiPanel) }
    }

    private fun toggle(show: View, hide: View) {
        hide.visibility = View.GONE
        show.visibility = if (show.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /** the emoji panel writes into this input */
    fun bindEmoji(fm: FragmentManager) = emojiPanel.bindEditText(fm, editText)

    /** the + panel's actions; with none the + button hides */
    fun setOperateActions(actions: List<OperateAction>) {
        actionsPanel.removeAllViews()
        for (action in actions) {
            val item = LayoutInflater.from(context).inflate(R.layout.chat_input_action, actionsPanel, false) as TextView
            item.text = action.name
            item.setOnClickListener { inputListener?.onOperateActionClick(action) }
            actionsPanel.addView(item)
        }
        findViewById<View>(R.id.ivMore).visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
    }

    /** true: the user may not speak, the hint shows in place of the input */
    fun enableUserNotInput(notInput: Boolean) {
        input.visibility = if (notInput) View.GONE else View.VISIBLE
        notInputHint.visibility = if (notInput) View.VISIBLE else View.GONE
        if (notInput) {
            actionsPanel.visibility = View.GONE
            emojiPanel.visibility = View.GONE
        }
    }

    fun setUserNotInputHint(hint: String) {
        notInputHint.text = hint
    }
}
