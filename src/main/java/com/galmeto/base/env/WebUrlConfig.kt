/*
 * Holds the web page addresses the app opens. Each one is either an EnvironmentConfig host value
 * plus a fixed path, or the result of a build function. Most entries are lazy, so each is computed
 * once on its first read and then cached for the life of the process. A host value that changes
 * after that read is not picked up. XUANXIU and LIVE_COVER_RULE are plain initialisers, sanGuo is
 * a settable nullable field, and the invite link comes from UserInfoManager rather than from a
 * host.
 */
package com.galmeto.base.env

import com.galmeto.base.helper.UserInfoManager

/**
 * As a Kotlin object, this is initialised on first access to any member. At that moment XUANXIU
 * and LIVE_COVER_RULE are built immediately from EnvironmentConfig, so those host values must be
 * ready before anything here is touched.
 */
object WebUrlConfig {
    val WEB_MALL: String by lazy {
         buildWebMall()
    }

    /**
     * Default Kotlin lazy is synchronized, so concurrent first reads run the builder once and all
     * callers get the same cached string.
     */
    val PAY_PAL by lazy {
        buildPayPal()
    }

    /**
     * For example, with HOST_WEB_URL equal to H, the first read yields "H/small/cmpaytoast", and
     * every later read returns that same string even if H changes.
     */
    val PAY_SMALL by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/small/cmpaytoast"
    }

    val PAY_SMALL_NEW by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/smallfirstpay"
    }

    val YIYUAN_PAY by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/small/letterRecharge"
    }

    val ROOM_PAY by lazy {
        buildRoomPay()
    }

    /**
     * 购买粉丝团
     */
    val buyFanGroupVip by lazy {
        buildBuyFanGroupVip()
    }

    val rcRules by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/rcRules"
    }

    /**
     * Built on G_URL rather than HOST_WEB_URL.
     */
    val FLOWER_DRAW by lazy {
        "${EnvironmentConfig.G_URL}/qyTurnTable/index.html"
    }

    val SIGN_IN by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/znq/signIn"
    }

    val AUTUMN_CARD by lazy {
         "${EnvironmentConfig.HOST_WEB_URL}/autumnCard2021"
    }

    val STAR_CARD by lazy{
        "${EnvironmentConfig.HOST_WEB_URL}/znq/anniversaryCard2021"
    }

    val BOOM_LIST by lazy {
         buildBoomList()
    }

    val logout by lazy{
        "${EnvironmentConfig.HOST_WEB_URL}/func/logout"
    }

    val DEVOTE_LIST by lazy {
         buildDevoteList()
    }
    val FANS_LIST by lazy {
         buildFansList()
    }
    val BEAUTI_FULLIST by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/beautifulList"
    }

    val SAFENESS_LIST by lazy {
        buildSafenessList()
    }

    val VIP_MEMBER by lazy {
        buildVipMember()
    }

    val NOBLE_MEMBER by lazy {
        buildNobleMember()
    }

    val LUCKY_TOAST by lazy {
        buildLuckyToast()
    }

    val CASH_OUT by lazy {
        buildCashOut()
    }
    val TreasureOfProps by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/propsLibrary"
    }
    val PONITPAY by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/pointPay"
    }
    val CHARGE_MEMBER by lazy {
        buildChargeMember()
    }

    val PK_RULE by lazy {
        buildPkRule()
    }

    val shareURL by lazy {
        buildShareURL()
    }

    val shareMaoTai by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/wxshare"
    }

    val RANK_GUILD by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/ghList"
    }

    /**
     * Has no initial address and stays null until some caller assigns it, so readers must handle
     * null.
     */
    var sanGuo: String? = null

    /**
     * Takes a snapshot of the current user's invite link on first read. If userInfo or inviteUrl
     * is null at that moment, null is cached, and a later login does not refresh it because lazy
     * never recomputes.
     */
    val newUserShare by lazy {
        UserInfoManager.userInfo?.inviteUrl
    }

    val inviteButlersIndex by lazy {
        buildInviteButlersIndex()
    }

    val GET_COIN by lazy {
        buildGetCoin()
    }
    val GuildSilentTalk by lazy {
        buildGuildSilentTalk()
    }

    val GuildLevel by lazy {
        buildGuildLevel()
    }

    val jybuy by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/jybuy"
    }
    val jyintroduce by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/introduce"
    }
    val txzz by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/txzz"
    }

    val fanGroupRule by lazy {
        buildFanGroupRule()
    }

    val FLOWER_RULE by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/flowerExp"
    }

    val FLOWER_INVITE by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteDetails"
    }

    val FLOWER_GIFT by lazy {
        buildFlowerGift()
    }

    val FLOWER_LIST by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/flowerList"
    }

    val lanprotocolscCh by lazy {
        buildLanprotocolscCh()
    }

    val lanprotocolscHk by lazy {
        buildLanprotocolscHk()
    }

    val privacyscCh by lazy {
        buildPrivacyscCh()
    }

    val privacyscHk by lazy {
        buildPrivacyscHk()
    }
    val Introduced by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/updateList"
    }

    val MailDesc by lazy {
        buildMailDesc()
    }

    val GoldCharge by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/rechargeUnlock"
    }

    val RANKINGLIST by lazy {
        buildRankingList()
    }

    val MAOTAI_AWARD by lazy {
        buildMaotaiAward()
    }

    val MAOTAI_EXPLAIN by lazy {
        buildMaotaiExplain()
    }

    val MAOTAI_PRODUCE by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/moutaiIntroduce"
    }

    val MAGIC_BOX by lazy{
        "${EnvironmentConfig.HOST_WEB_URL}/magicBox"
    }

    val userdiamond by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/gh/userdiamond"
    }

    /**
     * Computed eagerly during object initialisation and can be reassigned afterwards, unlike the
     * lazy entries.
     */
    var XUANXIU = "${EnvironmentConfig.G_URL}/com-kding-qi-yu-talent-show-v3.0/index.html"

    /**
     * An eager val that points at an image under the STATIC host.
     */
    val LIVE_COVER_RULE = "${EnvironmentConfig.STATIC}/201904/1548317084c90855.jpg"

    /**
     * Uses HOST_NEW_WEB_URL, a separate host from HOST_WEB_URL.
     */
    val YUANBAOSTORE by lazy {
        "${EnvironmentConfig.HOST_NEW_WEB_URL}/yuanbaoStore"
    }
}
