package com.quararen.moment.dynamic

import android.view.View

/** What the comment input's focus changes to the panels: nothing, the emoji panel opens on its own first focus. */
object EditFocusChangeHandler : (View?, Boolean) -> Unit {
    override fun invoke(view: View?, hasFocus: Boolean) {}
}
