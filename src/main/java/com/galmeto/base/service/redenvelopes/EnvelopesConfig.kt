package com.galmeto.base.service.redenvelopes

import java.io.Serializable

/**
 * What the send-envelope screen shows for a chat: the group it goes to, a line about who can open
 * it (des2), the wish field and its default, and the bottom bar.
 */
class EnvelopesConfig(val groupId: String) : Serializable {
    var des2: String = ""
    var showMarkWord = false
    var defaultMarkWord = ""
    var showBottonLayout = false
}
