/*
 * Plain text to share, given as both description and summary.
 */
package com.quararen.lib_multi_share.content

class ShareContentText(text: String) : BaseShareContent() {
    override val mediaType = MediaType.TEXT
    override val description: String = text
    override val summary: String = text
}
