package com.galmeto.base.service.provide

import com.galmeto.base.bean.NewGiftModel

/** the gift list last fetched */
class GiftModelProvide : KVProvide<NewGiftModel?>("gift_model", NewGiftModel::class.java)
