/*
 * Exposes one shared SoundPoolManager. init preloads the EFFECT_COIN_REWORD resource, lazyInitRes
 * loads other resources on demand, and play and stop calls pass straight through by raw resource
 * id.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import androidx.annotation.RawRes

object MediaManager {


    private var soundPoolManager = SoundPoolManager()

    fun init(context: Context) {
        soundPoolManager.intiResources(context, MediaResConfig.EFFECT_COIN_REWORD)
    }

    fun lazyInitRes(context: Context, res: Int) {
        soundPoolManager.intiResources(context, res)
    }


    /**
     * @param soundResId 音效资源ID
     * @param loop  0 不重复
     * @param leftVolume 左声道 范围 0 - 1
     * @param rightVolume 右声道 范围 0 - 1
     * @param priority 流的优先级，值越大，优先级高，影响当同时播放数量超出了最大支持数时会停止优先级小的流
     * @param rate 播放的速率，范围0.5 - 2.0(0.5为半速，2.0为2倍速)
     */
    fun playSound(
        @RawRes soundResId: Int,
        loop: Int = 0,
        leftVolume: Float = 1f,
        rightVolume: Float = 1f,
        priority: Int = 1,
        rate: Float = 1f
    ) {
        // Arguments are named because SoundPoolManager.play puts loop after priority, unlike this
        // method.
        soundPoolManager.play(
            soundResId,
            leftVolume = leftVolume,
            rightVolume = rightVolume,
            priority = priority,
            loop = loop,
            rate = rate
        )
    }

    fun stop(@RawRes resId: Int) {
        soundPoolManager.stop(resId)
    }

    /**
     * Plays with SoundPoolManager.play's defaults: full volume, priority 1, no loop and normal
     * rate.
     */
    fun playSoundDefaltConfig(@RawRes soundResId: Int) {
        soundPoolManager.play(soundResId)
    }
}
