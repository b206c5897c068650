/*
 * Wraps one SoundPool keyed by raw resource id. intiResources loads each resource once and stores
 * its sound id, play starts it and records the returned stream id, and pause, resume and stop act
 * on that recorded stream. A resource must be loaded before play, or play returns -1. unload drops
 * the resource, so it must be loaded again before it can play.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.Log
import androidx.annotation.RawRes

class SoundPoolManager {

    private val MAX_STREAMS = 10//同时能播放的音效数量

    //多资源就用这个
    private val soundsMap: MutableMap<Int, SoundRes> = hashMapOf()

    private val soundPool: SoundPool

    /**
     * API 21 and above build the pool with AudioAttributes mapped to the music stream. Older
     * versions use the deprecated constructor with the same stream and the same limit.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("SoundPool", "onFalling: SDK_INT>=21")

            //播放音频的类型
            val audioAttrib = AudioAttributes.Builder().apply {
                setLegacyStreamType(AudioManager.STREAM_MUSIC)
            }.build()
            soundPool = SoundPool.Builder().apply {
                setMaxStreams(MAX_STREAMS)//设置能同时播放的最大音频流数
                setAudioAttributes(audioAttrib)
            }.build()
        } else {
            Log.e("SoundPool", "onFalling: SDK_INT<21")

            @Suppress("DEPRECATION")
            soundPool = SoundPool(
                MAX_STREAMS,    //同时能播放的音效数量
                AudioManager.STREAM_MUSIC, //音乐播放都设置音乐流
                0//采样质量，旧版本的SoundPool都为0
            )
        }
    }

    /**
     * @param resId 音效资源ID
     */
    fun intiResources(context: Context, @RawRes resId: Int) {
        // Already-loaded ids are skipped, so repeated calls such as MediaManager.lazyInitRes don't
        // load a second copy.
        if (!soundsMap.containsKey(resId)) {
            val soundId = soundPool.load(
                context, resId, 1//先写死优先级为1
            )
            val soundRes = SoundRes(soundId)
            soundsMap[resId] = soundRes
        }
    }

    fun intiResources(context: Context, resIds: List<Int>) {
        resIds.forEach { resId ->
            intiResources(context, resId)
        }
    }


    /**
     * @param resId 音效资源ID
     * @param leftVolume 左声道 范围 0 - 1
     * @param rightVolume 右声道 范围 0 - 1
     * @param priority 流的优先级，值越大，优先级高，影响当同时播放数量超出了最大支持数时会停止优先级小的流
     * @param loop 循环次数，-1表示一直都循环
     * @param rate 播放的速率，范围0.5 - 2.0(0.5为半速，2.0为2倍速)
     */
    fun play(
        @RawRes resId: Int,
        leftVolume: Float = 1f,
        rightVolume: Float = 1f,
        priority: Int = 1,
        loop: Int = 0,
        rate: Float = 1f
    ): Int {


        // An id that was never passed to intiResources, or has since been unloaded, yields -1
        // without touching the pool.
        val soundRes = soundsMap[resId] ?: return -1

        val streamId = soundPool.play(
            soundRes.soundId,
            leftVolume,
            rightVolume,
            priority,
            loop,
            rate
        )
        // Only the latest stream is kept. Playing the same resource twice leaves the first stream
        // out of reach of pause, resume and stop.
        soundRes.streamId = streamId
        return streamId
    }

    /**
     * 暂停播放
     * @param resId 要暂停的音效资源ID
     */
    fun pause(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        // A stream id of 0 is treated as no stream. stop writes 0 here, and SoundPool.play returns
        // 0 when it fails.
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.pause(soundRes.streamId)
    }

    /**
     * 恢复播放
     * @param resId 要恢复的音效资源ID
     */
    fun resume(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.resume(soundRes.streamId)
    }

    /**
     * 停止播放
     * @param streamId 要停止的音效流ID
     */
    fun stopStreamId(streamId: Int) {
        // Acts on the given stream directly and leaves the recorded stream id unchanged.
        soundPool.stop(streamId)
    }

    /**
     * 停止播放
     * @param resId 要停止的音效资源ID
     */
    fun stop(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.stop(soundRes.streamId)
        // Clearing the id turns later pause, resume or stop calls for this resource into no-ops
        // until play runs again.
        soundRes.streamId = 0
    }

    /**
     * 卸载音效
     */
    fun unload(@RawRes resId: Int) {
        val soundRes = soundsMap[resId] ?: return

        soundPool.unload(soundRes.soundId)
        soundsMap.remove(resId)
    }

    fun unload(resIds: List<Int>) {
        resIds.forEach { resId ->
            unload(resId)
        }
    }
}
