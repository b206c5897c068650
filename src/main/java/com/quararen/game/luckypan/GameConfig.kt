package com.quararen.game.luckypan

import com.quararen.game.R

/** The games' sounds: the wheel's spin, win and result, the furnace's success and failure. */
object GameConfig {
    val spinSound = R.raw.effect_coin_reword
    val winSound = R.raw.effect_coin_reword
    val effectSoundRes = R.raw.effect_coin_reword
    val firstMediaRes = spinSound
    val secondMediaRes = winSound
    val thirdMediaRes = R.raw.effect_coin_reword
    val fourthMediaRes = R.raw.effect_coin_reword
    val fifthMediaRes = R.raw.effect_coin_reword

    fun resultSound() = thirdMediaRes

    fun successSound() = fourthMediaRes

    fun failSound() = fifthMediaRes
}
