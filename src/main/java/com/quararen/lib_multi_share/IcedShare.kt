/*
 * Runs share, login and pay requests against a platform object chosen by type. init stores the
 * application and configuration once; each operation then builds a platform through createPlatform
 * and calls its init with the activity. On any exception during that setup it shows a toast, calls
 * the listener's onError and returns. On success it records the platform, and for share and login
 * also the type, in this single global object before handing the work and the listener to that
 * platform.
 */
package com.quararen.lib_multi_share

import android.app.Activity
import android.app.Application
import android.widget.Toast
import com.quararen.lib_multi_share.content.ShareContentText
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.quararen.lib_multi_share.platform.generic.GenericPlatform
import com.quararen.lib_multi_share.platform.qq.QQPlatform
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.quararen.lib_multi_share.platform.wx.WxPlatform

object IcedShare {

    /**
     * 请勿手动修改这里
     */
    private lateinit var mShareConfiguration: IcedShareConfiguration

    /**
     * 当前操作的平台对象
     */
    var platform: IPlatform? = null
        /**
         * Written only by share, login and pay after their setup succeeds, so a failed call leaves
         * the previous platform in place.
         */
        private set

    /**
     * 当前操作的应用上下文
     */
    var application: Application? = null

    /**
     * 当前的操作类型
     */
    var platformType: PlatformType? = null
        /**
         * Set by share and login only; pay leaves whatever an earlier call stored.
         */
        private set

    /**
     * @description: 初始化
     */
    @JvmStatic
    fun init(application: Application, configuration: IcedShareConfiguration) {
        this.application = application
        // Every share, login and pay call reads this lateinit field, so init must run first;
        // before that the read throws inside their try blocks and is reported like any other setup
        // error.
        this.mShareConfiguration = configuration
    }

    /**
     * @description: 分享
     * @param activity 分享的执行界面
     * @param entity 分享的实体对象
     * @param listener 分享结果回调
     */
    @JvmStatic
    fun share(
        activity: Activity,
        entity: IcedShareEntity?,
        listener: ShareListener = ShareListener()
    ) {
        /**
         * 对吊起配置和操作的初始化检验
         */
        val platform: IPlatform
        // Validation, platform creation and platform.init all sit in this try so that any failure
        // becomes a toast plus listener.onError, with no shared state changed.
        try {
            if (entity == null || entity.platformType == null) {
                throw IllegalArgumentException("params参数配置不能为空")
            }
            val type = entity.platformType!!
            // createPlatform returns null for a type it has no case for, which is turned into an
            // exception here.
            platform = createPlatform(activity, type, mShareConfiguration)
                ?: throw UnsupportedOperationException(
                    "未找到支持该操作的平台，当前的操作类型为：" + entity.platformType
                )
            platform.init(activity)
        } catch (e: Throwable) {
            Toast.makeText(activity, e.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(e.message!!)
            return
        }

        /**设置操作类型*/
        this.platformType = entity.platformType

        /**隐式设置分享的类型，如果用户设置了网络链接则为网页分享，没有则为图片或文字分享*/
        val content = if (entity.url != null) {
            // A url wins: an entity with both url and image becomes a web page share; with image
            // or imagePath but no url it is a picture; otherwise it is plain text, with a null
            // text replaced by an empty string.
            ShareContentWebPage(
                entity.title, entity.description, entity.url,
                entity.thumb, entity.thumbUrl
            )
        } else {
            /**
             * 支持两种图片分享的入口
             */
            if (entity.image != null || entity.imagePath != null)
                ShareContextPic(entity.image, entity.imagePath, activity)
            else
                ShareContentText(entity.text ?: "")
        }

        /**
         * 监听存储当前执行操作对象
         */
        this.platform = platform
        /**
         * 执行分享
         */
        platform.share(activity, content, entity.platformType!!, listener)
    }

    /**
     * @description: 登录
     * @param activity 登录的执行界面
     * @param platformType 登录的平台
     * @param listener 登录的结果回调
     */
    @JvmStatic
    fun login(activity: Activity, platformType: PlatformType, listener: LoginListener) {
        /**
         * 对吊起配置和操作的初始化检验
         */
        val platform: IPlatform
        try {
            val type = platformType
            // Login does no entity checks; the only setup failures are an unmatched type or an
            // exception from creation or init.
            platform = createPlatform(activity, type, mShareConfiguration)
                ?: throw UnsupportedOperationException(
                    "未找到支持该操作的平台，当前的操作类型为：" + platformType
                )
            platform.init(activity)
        } catch (e: Throwable) {
            Toast.makeText(activity, e.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(e.message!!)
            return
        }

        /**设置操作类型*/
        this.platformType = platformType
        /**
         * 监听存储当前执行操作对象
         */
        this.platform = platform
        /**
         * 执行登录
         */
        platform.login(activity, listener)
    }


    /**
     * 支付接口
     */
    @JvmStatic
    fun pay(
        activity: Activity,
        wxPayBean: WxPayBean,
        platformType: PlatformType,
        listener: PayListener
    ) {
        /**
         * 对吊起配置和操作的初始化检验
         */
        val platform: IPlatform
        try {
            // Only WEIXIN passes; every other type, WEIXIN_MONMENT included, throws here and is
            // reported through the toast and listener.
            if (platformType == PlatformType.WEIXIN) {
                platform = createPlatform(activity, platformType, mShareConfiguration)
                    ?: throw UnsupportedOperationException(
                        "未找到支持该操作的平台，当前的操作类型为：" + platformType
                    )
                platform.init(activity)
            } else {
                throw IllegalArgumentException("支付只支持微信支付~")
            }
        } catch (e: Throwable) {
            Toast.makeText(activity, e.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(e.message!!)
            return
        }
        /**
         * 监听存储当前执行操作对象
         */
        this.platform = platform
        /**
         * 执行支付
         */
        platform.pay(activity, wxPayBean, listener)
    }

    /**
     * @description: 创建平台对象
     * @param activity 执行操作的界面
     * @param platform 操作的平台
     * @param configuration 分享的配置对象
     */
    private fun createPlatform(
        activity: Activity,
        platform: PlatformType,
        configuration: IcedShareConfiguration
    ): IPlatform? {
        var iPlatform: IPlatform? = null
        // QQ and QZONE share one platform class, as do WEIXIN and WEIXIN_MONMENT; GENERIC needs no
        // configuration; any other type yields null.
        when (platform) {
            PlatformType.QQ, PlatformType.QZONE -> iPlatform =
                QQPlatform(activity, configuration)
            PlatformType.WEIXIN, PlatformType.WEIXIN_MONMENT -> iPlatform =
                WxPlatform(activity, configuration)
            PlatformType.GENERIC -> iPlatform = GenericPlatform()
            else -> {
            }
        }
        return iPlatform
    }

}
