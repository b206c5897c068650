package com.galmeto.base.service.recharge

/** What a recharge is for. */
enum class RechargeType {
    Game
}
