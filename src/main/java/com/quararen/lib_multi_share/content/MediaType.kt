/*
 * The kind of content a BaseShareContent carries, set by each subclass.
 */
package com.quararen.lib_multi_share.content

enum class MediaType {
    TEXT, IMAGE, WEBPAGE
}
