package com.quararen.moment.dynamic.baidu

import androidx.fragment.app.FragmentActivity

/**
 * The Baidu channel's picture moment page (`/Dynamic/DynamicImg`), which this program does not
 * hold: only what the comment dialog calls on it. Nothing opens it; its route stays unanswered.
 */
abstract class DynamicActivity : FragmentActivity() {
    abstract fun updateCommentCount(count: Int)
}
