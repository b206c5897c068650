/*
 * Shows the dialog_anchor_timeout layout and has no behavior of its own. getInstance creates one
 * dialog lazily and returns that same object on every later call.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class AnchorTimeOutDialog:BaseDialogFragment(){


    override fun getViewLayoutId() = R.layout.dialog_anchor_timeout

    companion object {

        private  var  instance:AnchorTimeOutDialog?= null


        fun getInstance(): AnchorTimeOutDialog {
            // ensureInstance assigns instance before returning it, so this !! does not throw.
            return ensureInstance()!!
        }


        private fun ensureInstance(): AnchorTimeOutDialog? {
                if(instance == null){
                    instance  = AnchorTimeOutDialog()
                }
            return  instance
        }
    }

    override fun init() {
    }

}
