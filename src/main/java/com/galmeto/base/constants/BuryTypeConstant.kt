/*
 * Holds integer codes for tracking events, grouped by feature: login, home, live room, dynamics,
 * mine, danmaku, tasks and several room types. Each is a const val, so its number is copied into
 * calling code at compile time, and changing a value needs those callers rebuilt. Every code in
 * the object is distinct. The groups are not in numeric order, and some numbers in the range
 * appear nowhere here, for example 7, 10 and 11.
 */
package com.galmeto.base.constants

object BuryTypeConstant {
    /**
     * 注册登录常量
     */
    const val WEIXIN_REGISTER = 2
    const val QQ_REGISTER = 3
    const val SHANYAN_REGISTER = 4
    const val CODE_REGISTER = 5
    const val TOURIST_REGISTER = 6
    const val LOGIN_PRO_AGREE = 8
    const val LOGIN_PRO_CANCEL = 9

    /**
     * Each login code sits ten above the register code for the same channel: 2 becomes 12, 3
     * becomes 13, and so on up to 6 becoming 16.
     */
    const val LOGIN_WX_LOGIN = 12
    const val LOGIN_QQ_LOGIN = 13
    const val LOGIN_SY_LOGIN = 14
    const val LOGIN_CODE_LOGIN = 15
    const val LOGIN_TOURIST_LOGIN = 16
    /**
     * 首页常量
     */
    const val HOME_RECOM_LIVEROOM = 17
    const val HOME_DAILY_GIFT = 18
    const val LIVE_DAILY_GIFT = 19

    /**
     * These take 66 to 69, which is above the mine group's 49 to 65 declared later, so file order
     * does not follow numeric order.
     */
    const val LUNBO_GUIZ = 66
    const val LUNBO_CHARGE = 67

    const val VIDEO_GIFT_LEFF = 68
    const val VIDEO_GIFT_SUCC = 69
    //========== 直播间常量=======
    const val LIVE_ROOM =23
    const val LIVE_FOLLOW_LIVER =24
    const val LIVE_FANSGROUP =25
    const val LIVE_FANSGROUP_JOIN_SUCCESS =26
    const val LIVE_TURNTABLE =27
    const val LIVE_DRAFT =28

    const val LIVE_GIFT =31
    const val LIVE_GIFT_SEND_GIFT =32
    const val LIVE_GIFT_GROWTH_FUND =33
    const val LIVE_GIFT_GROWTH_FUND_PAY_SUCCESS =34
    const val LIVE_GIFT_MEMBER_OPEN =35
    const val LIVE_GIFT_MEMBER_PAY_SUCCESS =36
    const val LIVE_GIFT_OPEN_MEMBER =37
    const val LIVE_GIT_OPEN_MEMBER_PAYSUCCESS =38
    const val LIVE_GIFT_COIN =40
    const val LIVE_GIFT_COIN_PAY_SUCCESS =41
    const val LIVE_MORE_REDPACKET =42
    const val LIVE_UP_MIC =43
    /**
     * 39, 29 and 30 are declared out of order; once they are counted, the live-room group covers
     * every number from 23 to 43.
     */
    const val LIVE_GIFT_DRAFT =39
    const val LIVE_GROWTH_FUND =29
    const val LIVE_GROWTH_FUND_PAY_SUCCESS =30

    //========== 动态 =======
    const val MAIN_DYNAMIC =44
    const val DYNAMIC_HOT_GIFT = 46
    const val DYNAMIC_SHORT_VIDRO_GIFT = 47
    const val DYNAMIC_NEW_GIFT = 48
    //========== 我的 =======
    const val MINE_NOBLE = 49
    const val MINE_NOBLE_PAY_MEMBER = 50
    const val MINE_NOBLE_PAY_NOBLE = 51
    const val MINE_BALANCE = 52
    const val MINE_BALANCE_PAY = 53
    /**
     * The success codes 54 to 58 follow the register codes 2 to 6 in the same channel order:
     * WEIXIN, QQ, SHANYAN, CODE, TOURIST. AUTO_SUCC follows at 59.
     */
    const val WEIXIN_SUCC = 54
    const val QQ_SUCC = 55
    const val SHANYAN_SUCC = 56
    const val CODE_SUCC = 57
    const val TOURIST_SUCC = 58
    const val AUTO_SUCC = 59

    const val LOGIN_ACCOUNT = 60
    const val LOGIN_ACCOUNT_SUCC = 61
    const val BANNER_LIANG_CLICK = 62
    const val BANNER_LIANG_CHARGE = 63


    const val GIFT_CHARGE_LESS = 64
    const val GIFT_CHARFE_SUCC = 65
    //========== 弹幕======
    const val DANMU_MAOTAI = 102
    const val DANMU_OPEN_OPEN_MAGIC_BOX = 103
    const val DANMU_GET_MAGIC_BOX = 104
    const val DANMU_SEND_MAGIC_GIFT = 105

    const val RECHARGE_SUCC = 99
    //=======任务=======

    const val TASK_COMPLETE = 70
    const val TASK_CHARGE_SUCC = 71
    const val TASK_NORMAL = 72
    const val TASK_NORMAL_SUCC = 73
    //======我的信息页====

    const val USETINFO_CLICK = 74
    const val USERINFO_CHARGE = 75
    //=======户外直播间=====
    const val ROOM_LUCK_CLICK = 76
    const val ROOM_LUCK_CHARGE = 77
    const val ROOM_LUCK_LESS_CLICK = 78
    const val ROOM_LUCK_LESS_CHARGE = 79
    const val ROOM_LUCK_FOC_CLICK = 80
    const val ROOM_LUCK_FOC_CHARGE = 81
    //=======昵称直播间=====
    const val NICKNAME_CLICK = 82
    const val NICKNAME_CHARGE = 83
    //=======炫秀直播间=====
    const val XUANXIU_LESS = 84
    const val XUANXIU_CHARGE = 85
    const val XUANXIU_GIFT_LESS = 86
    const val XUANXIU_GIFT_CHARGE = 87
    //====一键上麦=======
    const val FIRST_CLICK = 88
    const val FIRST_CHARGE = 89
    //======闭心游戏=====
    const val BIXIN_CLICK = 90
    const val BIXIN_CHARGE = 91
    //=======户外直播间独有===
    const val ROOM_LUCK_FOC_LESS = 92
    const val ROOM_LUCK_FOC_LESS_CHARGE = 93
    const val SEND_DOUBLE_CLICK = 94
}
