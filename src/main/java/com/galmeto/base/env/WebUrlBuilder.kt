/*
 * Each builder appends a fixed path to EnvironmentConfig.HOST_WEB_URL, read again at each call, so
 * a host set at runtime shows in the next address built. userPage then adds the user id as a uid
 * query.
 */
package com.galmeto.base.env

import com.galmeto.base.helper.UserInfoManager

// The addresses WebUrlConfig builds: pages of the app's web host, those about the user with
// the user's id.

private fun page(path: String) = "${EnvironmentConfig.HOST_WEB_URL}$path"

/**
 * The id comes from UserInfoManager at each call and is 0 when no one is logged in, so a page
 * built before login carries uid=0. For example, host H and the cash-out path give
 * H/cashOut?uid=42 for user 42. The path is appended as-is, so a host ending in a slash yields a
 * double slash.
 */
private fun userPage(path: String) = page(path) + "?uid=" + UserInfoManager.getUserId()

/**
 * Builders that use page rather than userPage carry no query, so their address is the same for
 * every user.
 */
internal fun buildBoomList() = page("/boomList")

internal fun buildBuyFanGroupVip() = userPage("/fanGroup/buyVip")

internal fun buildCashOut() = userPage("/cashOut")

internal fun buildChargeMember() = userPage("/chargeMember")

internal fun buildDevoteList() = page("/devoteList")

internal fun buildFanGroupRule() = page("/fanGroup/rule")

internal fun buildFansList() = page("/fansList")

internal fun buildFlowerGift() = userPage("/flowerGift")

internal fun buildGetCoin() = userPage("/getCoin")

internal fun buildGuildLevel() = userPage("/gh/level")

internal fun buildGuildSilentTalk() = userPage("/gh/silentTalk")

internal fun buildInviteButlersIndex() = userPage("/inviteButlers")

internal fun buildLanprotocolscCh() = page("/protocol/user_sc.html")

internal fun buildLanprotocolscHk() = page("/protocol/user_tc.html")

internal fun buildLuckyToast() = userPage("/luckyDraw")

internal fun buildMailDesc() = page("/mailDesc")

internal fun buildMaotaiAward() = userPage("/moutaiAward")

internal fun buildMaotaiExplain() = page("/moutaiExplain")

internal fun buildNobleMember() = userPage("/nobleMember")

internal fun buildPayPal() = userPage("/func/pay")

internal fun buildPkRule() = page("/pkRule")

internal fun buildPrivacyscCh() = page("/protocol/privacy_sc.html")

internal fun buildPrivacyscHk() = page("/protocol/privacy_tc.html")

internal fun buildRankingList() = page("/rankingList")

internal fun buildRoomPay() = userPage("/func/roomPay")

internal fun buildSafenessList() = page("/safenessList")

internal fun buildShareURL() = userPage("/share")

internal fun buildVipMember() = userPage("/vipMember")

internal fun buildWebMall() = userPage("/mall")
