package com.galmeto.base.bean

/** How far a moment's upload is: its cover, the percent done, and an error, "" for none. */
class UploadProcessBean {
    var cover: String = ""
    var currentProcess: Int = 0
    var isDone: Boolean = false
    var errorMsg: String = ""
}
