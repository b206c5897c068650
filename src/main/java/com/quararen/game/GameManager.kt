/*
 * Holds app-wide game state: a lazily filled map of GameControllers by key, two persisted
 * settings, a restricted flag and looping background music. Initializing the object loads the
 * media resources and starts preparing the background player asynchronously. A playBgMusic call
 * made before preparation finishes is deferred through pendingPlay and started from the prepared
 * callback, while pauseBgMusic in that window just cancels the deferral. Effect sounds play only
 * on every other call.
 */
package com.quararen.game

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import com.quararen.game.luckypan.GameConfig
import com.quararen.game.luckypan.view.GameController
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.helper.soundpool.SoundPoolManager

/**
 * 游戏管理器
 */
object GameManager {
    /**
     * Entries are added by getController and never removed here; the stop and reset methods only
     * set isCancelled on each controller.
     */
    val managerMap by lazy { HashMap<String, GameController>() }
    private var musicPool = SoundPoolManager()
    private var soundPool = SoundPoolManager()
    const val MODE_1 = 1
    const val MODE_2 = 2
    const val MODE_3 = 3

    // 类变量
    var useAccelerate = SpUtil.getInstance("GameManager").getBoolean("useAccelerate", false)
        set(value) {
            field = value
            SpUtil.getInstance("GameManager").putBoolean("useAccelerate", value)
        }
    var needBgMusic = SpUtil.getInstance("GameManager").getBoolean("needBgMusic", false)
        set(value) {
            field = value
            SpUtil.getInstance("GameManager").putBoolean("needBgMusic", value)
        }
    fun isUseAccelerate() = useAccelerate
    fun isNeedBgMusic() = needBgMusic
    var isPrepared: Boolean = false
        private set
    /**
     * Volatile, so a value set on one thread is seen by reads on another.
     */
    @Volatile
    private var isGameActive: Boolean = false
    private lateinit var bgMusicPlayer: MediaPlayer
    var playCount = 0
    init {
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.firstMediaRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.secondMediaRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.thirdMediaRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.fourthMediaRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.fifthMediaRes)
        soundPool.intiResources(AppCache.getContext(), GameConfig.effectSoundRes)
        // prepareAsync returns at once, and isPrepared stays false until onBgPlayerPrepared runs.
        bgMusicPlayer = createBgPlayer()
        bgMusicPlayer.apply {
            isLooping = true
        }
        // Starting at 1 means the first playEffectSound call raises it to 2 and plays nothing.
        playCount=1
    }

    private fun createBgPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setDataSource(
                AppCache.getContext(),
                Uri.parse("android.resource://${AppCache.getContext().packageName}/${R.raw.game_lucky_bg}")
            )
            setOnPreparedListener { onBgPlayerPrepared(it) }
            prepareAsync()
        }
    }

    private fun onBgPlayerPrepared(player: MediaPlayer) {
        isPrepared = true
        // Starts playback if playBgMusic was called during preparation and pauseBgMusic did not
        // cancel it afterwards.
        if (pendingPlay) playBgMusic()
    }

    private var pendingPlay = false
    fun stopAllControllers() {
        managerMap.forEach {
            it.value.apply {
                isCancelled = true
            }
        }
    }

    fun playBgMusic() {
        if (!isPrepared) {
            pendingPlay = true
            return
        }
        bgMusicPlayer.start()

    }

    fun pauseBgMusic() {
        // While the player is not yet prepared, a deferred start is cancelled instead.
        if (!isPrepared) {
            pendingPlay = false
            return
        }
        bgMusicPlayer.pause()
    }
    fun playEffectSound() {
        // Even counts (2, 4, 6) return early and odd counts (3, 5) play, so one sound plays for
        // every two calls.
        playCount++
        if (playCount % 2==0 ){
            return
        }
        soundPool.play(GameConfig.effectSoundRes, 0.4F, 0.4F, 1, 0, 1f)
    }

    fun getController(key: String): GameController {
        // The default block creates and stores the controller, so the first request for a key
        // builds it and later requests return the same one.
        return managerMap.getOrElse(key) {
            GameController(key).apply {
                managerMap.put(key, this)
            }
        }
    }

    fun setGameActive(active: Boolean) {
        isGameActive = active
    }

    fun isGameActive(): Boolean = isGameActive
    var restricted: Boolean = false
        private set
    fun isRestricted() = restricted
    fun resetAllControllers() {
        managerMap.forEach {
            it.value.apply {
                isCancelled = true
            }
        }

    }
    /**
     * setRestricted and setRestrictedMode write the same field, which isRestricted and
     * isRestrictedMode both read.
     */
    fun setRestricted(s: Boolean) {
        this.restricted=s
    }

    fun isRestrictedMode() = restricted
    fun setRestrictedMode(s: Boolean) {
        this.restricted=s
    }
    fun hasPlayingController(): Boolean {
        // True if any stored controller reports isRunning; false for an empty map.
        return managerMap.any { it.value.isRunning }
    }
    const val GAME_TYPE_1 = "1"
    const val GAME_TYPE_2 = "2"
    const val GAME_TYPE_3 = "3"
    const val TAG = "GameManager"
}
