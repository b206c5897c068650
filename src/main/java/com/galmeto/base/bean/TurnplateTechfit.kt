package com.galmeto.base.bean

/** How far the silver and gold wheels' energy bars are filled, from 0 to 1. */
class TurnplateTechfit {
    var silver: Double = 0.0
    var gold: Double = 0.0
}
