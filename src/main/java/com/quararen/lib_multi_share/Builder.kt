/*
 * Collects an app id and secret for each platform into one IcedSharePlatformConfig and wraps it in
 * an IcedShareConfiguration. Each setter stores a fresh map under appIdKey and appSecretKey,
 * replacing any earlier map for that platform, and returns the builder for chaining.
 */
package com.quararen.lib_multi_share

class Builder {
    private val config: IcedSharePlatformConfig = IcedSharePlatformConfig()

    fun setQqConfig(appId: String, appSecret: String): Builder {
        config.putConfig(PlatformType.QQ, HashMap<String, String>().apply {
            this[IcedSharePlatformConfig.appIdKey] = appId
            this[IcedSharePlatformConfig.appSecretKey] = appSecret
        })
        return this
    }

    fun setWeixinConfig(appId: String, appSecret: String): Builder {
        config.putConfig(PlatformType.WEIXIN, HashMap<String, String>().apply {
            this[IcedSharePlatformConfig.appIdKey] = appId
            this[IcedSharePlatformConfig.appSecretKey] = appSecret
        })
        return this
    }

    /**
     * The returned configuration holds this builder's own config object, so setters called after
     * build also change it.
     */
    fun build(): IcedShareConfiguration {
        val configuration = IcedShareConfiguration()
        configuration.platformConfig = config
        return configuration
    }
}
