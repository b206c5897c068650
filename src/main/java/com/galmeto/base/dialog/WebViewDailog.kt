package com.galmeto.base.dialog

import web.WebDialogFragment

/** A web page in a dialog: the address handed in the arguments under "fragmentData". */
class WebViewDailog : WebDialogFragment() {
    override fun url(): String? = arguments?.getString("fragmentData")
}
