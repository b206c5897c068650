package com.galmeto.base.env

/**
 * Switches and state the server hands out at start and the screens share while the app runs.
 * Nothing here is stored.
 */
object ConstantCacha {
    /** how room gifts are sent, as the server numbers it */
    @JvmField var GIFT_TYPE = 0
    /** the app is under store review as an anchor app */
    @JvmField var IS_REVIEW_ANCHOR = false
    @JvmField var hasUseMaoTaiGift = 0
    @JvmField var hasUseRoomBagMaoTaiGift = 0
    /** 1 once the Maotai offer is bought */
    @JvmField var isBuy = 0
    @JvmField var isMaotaiTune = false
    @JvmField var isCheckMsg = false
    @JvmField var isFirstRechargeGuide = false
    @JvmField var isLivingAppPay = false
    @JvmField var isOpenLive = false
    /** the reasons a chat partner may be reported for */
    @JvmField var chatRepost = arrayListOf("色情低俗", "广告骚扰", "诈骗", "辱骂", "其他")
    /** the user has recharged before */
    @JvmField var isReCharge = false
    @JvmField var isTouristLoginTips = true
    /** the first-charge offer is on */
    @JvmField var isXBCharge = false
    /** the hot list's position held for a pinned room, -1 for none */
    @JvmField var lockPosition = -1
    @JvmField var newPersonClaimPhase = 0
    @JvmField var newPersonIsFirstInRoom = 0
    @JvmField var smallEntrance = false
    @JvmField var smallEntranceOne = false
    @JvmField var smallEntranceTwo = false
    @JvmField var smallEntranceThree = false
    @JvmField var smallLiveRoomTask = false
    @JvmField var smallSaftyTask = false

    /** the gift (its show id) and kind (0 plain, 1 lucky, 2 luxurious) a task asks to send */
    @JvmField var GIFT_TASKCENTER_SELECT = ""
    @JvmField var GIFT_TASKCENTER_SELECT_TYPE = ""

    /** the user takes no star card invitations today */
    @JvmField var isNotReceiveStarCard = false
    /** seconds left of the watch-a-live task, -1 when none runs */
    @JvmField var watchLiveCountTime = -1
    @JvmField var watchLiveTouchXuanXiu = false
}
