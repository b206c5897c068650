/*
 * Stores one string map per platform in a SparseArray keyed by the enum's ordinal; putConfig
 * replaces any earlier map, and callers must put one before getConfig.
 */
package com.quararen.lib_multi_share

import android.util.SparseArray

class IcedSharePlatformConfig {

    companion object{
        var appIdKey = "app_id"
        var appSecretKey = "app_secret"
    }


    private val platformConfigs = SparseArray<Map<String, String>>()

    fun putConfig( platform: PlatformType, value: HashMap<String, String> ){
        platformConfigs.put( platform.ordinal, value )
    }

    fun getConfig( platform: PlatformType ):Map<String, String>{
        return platformConfigs.get( platform.ordinal )
    }

}
