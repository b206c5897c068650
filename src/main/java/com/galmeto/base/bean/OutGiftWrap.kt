package com.galmeto.base.bean

/** A gift sent outside a room, as its panel hands it to the screen that opened it. */
class OutGiftWrap(val bean: GiftModel.GrabBean, val result: GiftAnimationModel.DataBean)
