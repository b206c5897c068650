package com.galmeto.base.helper.soundpool

import com.galmeto.base.R

/** The app's sound effects. */
object MediaResConfig {
    /** coins rewarded */
    val EFFECT_COIN_REWORD = R.raw.effect_coin_reword
}
