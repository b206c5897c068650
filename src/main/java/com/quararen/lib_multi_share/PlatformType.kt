/*
 * The target an IPlatform's share call is asked to reach.
 */
package com.quararen.lib_multi_share

enum class PlatformType {
    QQ, QZONE, WEIXIN, WEIXIN_MONMENT, GENERIC
}
