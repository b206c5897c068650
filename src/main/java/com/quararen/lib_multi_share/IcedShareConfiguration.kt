/*
 * Holds the per-platform config that Builder fills; builder() returns a new Builder.
 */
package com.quararen.lib_multi_share

class IcedShareConfiguration{
    var platformConfig: IcedSharePlatformConfig? = null

    companion object{
        @JvmStatic
        fun builder():Builder{
            return Builder()
        }
    }
}
