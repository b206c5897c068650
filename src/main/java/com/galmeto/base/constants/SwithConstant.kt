package com.galmeto.base.constants

/**
 * Top-level string constants that name feature switches, such as tourist login, ads, shop, the
 * small-room tasks and the first-recharge guide, imported directly without an object prefix.
 */
const val LOFIN_TOURIST_SWITCH = "touristlogin"
const val PHONE_PERMISSION = "phonePermiss"
const val LOGIN_SANYAN_SWITCH = "sylogin"
const val AUTO_AGREE = "privacyPolicy"

const val SHOW_MESSAGE = "imShowLast"

const val TOURIST_LOGIN_TIPS = "touristLoginTips"

//关注直播间是否有权限管理
const val REVIEW_ANCHOR = "reviewAnchor"

//房间帖子隐藏
const val HOT_TOP_TWO_SWITCH = "hotTopLock"

//震动
const val GRAB_SOCKET = "grabsocket"

//是否开启花币派
const val LIVING_APPPAY = "apppay"

//是否显示广告
const val SHOW_AD_TOTAL = "spIsShowAdv"
//是否开启商店
const val SHOP_SWITCH = "shopSwitch"

//开启三国2
const val SAN_GUO2 = "sanguo2"

//小电网派任务
const val SMALL_LIVE_TASK = "smallLiveRoomTask"
const val SMALL_SAFTY_TASK = "smallSaftyTask"
/**
 * The entrance switch and its ONE, TWO and THREE variants are four separate names, each with its
 * own string.
 */
const val SMALL_ENTRANCE = "smallEntrance"
const val SMALL_ENTRANCE_ONE = "smallEntranceOne"
const val SMALL_ENTRANCE_TWO = "smallEntranceTwo"
const val SMALL_ENTRANCE_THREE = "smallEntranceThree"

//开启首冲引导
const val FIRST_RECHARGE_GUIDE = "firstRechargeGuide"
