/*
 * Runs a lucky-wheel spin on a background thread and reports the wheel angle and a pointer bounce
 * offset through updateCallback. startSpin hands the work to workerPool, and each loop step sets
 * currentAngle and calls checkPointHit, which detects pointer hits and, through updateBounce, sets
 * bounceDistance. Callbacks are queued on the single-thread executor from getExecutor, so they run
 * in posting order. When the spin ends, decayBounce eases the pointer back, and a main-thread
 * coroutine shows tips or a result dialog. The pending result is saved to preferences by
 * storeResult, restored in init and erased by clearResult.
 */
package com.quararen.game.luckypan.view

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.LuckyPanResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GameController(key: String) {
    /**
     * Serves both as the log tag and as the prefix of the preference key, which is TAG + cacheKey.
     */
    private val TAG = "luckyPanResultUnShow"

    /**
     * Changing this after construction changes which key storeResult and clearResult write, but
     * init has already read from the old key.
     */
    var cacheKey: String = key
    private var cachedResult: LuckyPanResult? = null
    /**
     * Wheel rotation in degrees. The spin thread and rotateBy write it, and each callback posted
     * to getExecutor reads it.
     */
    private var currentAngle = 0f
    /**
     * Receives (currentAngle, bounceDistance). Every invocation happens on the getExecutor thread,
     * so a receiver that touches views must switch to the main thread itself.
     */
    var updateCallback: ((Float, Float) -> Unit)? = null
    private val workerPool: ExecutorService = Executors.newCachedThreadPool()
    @Volatile
    var isRunning = false
        private set
    var statusListener: GameStatusListerner? = null
    var spinCycles: Int = 1
    @Volatile
    var isStopped: Boolean = false
    var sectorCount: Int = 7
    val defaultOrder = 7
    /**
     * Used to turn a slot index into degrees. With 7 sectors a slot spans about 51.43°.
     */
    val sectorAngle: Float
        get() {
            return 360f / sectorCount
        }
    @Volatile
    private var executor: ExecutorService? = null;
    /**
     * When true, the spin loops stop early, and clearResult and showTip do nothing.
     */
    var isCancelled = false;
    private var pointAngle: Float = 0f //上次转到的角度
    private var stepAngle: Float = 0f
    /**
     * Pointer displacement set by updateBounce, then reduced toward 0 by decayBounce and
     * animateBounce. A negative value skips decayBounce.
     */
    private var bounceDistance: Float = 0f
    private var bouncing: Boolean = false //是否正在碰撞
    private var spareValue: Float = 0f
    /**
     * Spin speed recorded at the last pointer hit. decayBounce uses it as the amount of decay per
     * step.
     */
    private var hitSpeed: Float = 0f
    private var hitOffset: Float = 0f

    //低于这个速度时，需同时满足两个条件才算撞到
    private val hitSpeedThreshold = 0.18f

    //阻尼大小
    private var resistanceFactor = 5.2f

    //最大回弹距离
    private val bounceLimit = 80f

    /**
     * 每帧加速度
     */
    private var deceleration: Float = -30f

    /**
     * 最大旋转步数值
     */
    private var stepLimit = 5000f

    /**每轮之间的等待时间*/
    private var sleepInterval = 2200L


    fun storeResult(result: LuckyPanResult) {
        Log.d(TAG, "storeLuckyPanResult")
        this.cachedResult = result
        // The result is persisted as JSON so that a controller built later with the same cacheKey
        // restores it in init.
        SpUtil.getInstance("GameManager").putString(TAG + cacheKey, JsonUtil.toJson(result))
    }

    fun clearResult() {
        if (!isCancelled) {
            this.cachedResult = null
            Log.d(TAG, "clearLuckyPanResult")
            // An empty string fails the TextUtils.isEmpty check in init, so nothing is restored
            // next time.
            SpUtil.getInstance("GameManager").putString(TAG + cacheKey, "")
        }
    }

    fun getCachedResult(): LuckyPanResult? = this.cachedResult

    fun getCurrentAngle(): Float = currentAngle

    fun getExecutor(): ExecutorService {
        return executor
                ?: Executors.newSingleThreadExecutor().also { executor = it }
    }


    /**
     * isStopped is set first so the running loops stop posting. The executor is detached before
     * shutdown so later posts get a fresh one. This call blocks the caller for up to 500 ms while
     * queued callbacks drain, and then forces termination.
     */
    fun stop() {
        isStopped = true
        val current = this.executor
        this.executor = null
        current?.shutdown()
        current?.let { executor ->
            if (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        }
    }

    fun getBounceDistance(): Float {
        return bounceDistance
    }

    /**
     * Kotlin runs this after the property initializers declared above it, so TAG and cacheKey are
     * already set when the key is built.
     */
    init {
        val cacheResult = SpUtil.getInstance("GameManager").getString(TAG + cacheKey)
        if (!TextUtils.isEmpty(cacheResult)) {
            cachedResult = JsonUtil.fromJson(cacheResult, LuckyPanResult::class.java)
        }
    }


    /**
     * Only the first entry of total counts. For example, total[0].order = 3 gives 3, while an
     * empty list or an order of 7 gives defaultOrder.
     */
    private fun getTargetOrder(result: LuckyPanResult): Int {
        var targetValue = defaultOrder
        if (result.total.isNotEmpty()) {
            val winResult = result.total[0]
            if (winResult.order != defaultOrder) {
                targetValue = winResult.order
            }
        }
        return targetValue
    }


    /**
     * Setting cycles to 1 or less forces the step-by-step path. A call made while a spin is
     * running returns at the guard, but it has already cleared isStopped.
     */
    fun startSpin(result: LuckyPanResult, cycles: Int, isAccelerate: Boolean) {
        isStopped = false
        var useAccelerate: Boolean = isAccelerate
        if (cycles <= 1) {
            useAccelerate = false
        }
        if (isRunning || sectorCount == 0) return
        isRunning = true
        isCancelled = false
        workerPool.execute {
            if (useAccelerate) {
                statusListener?.onTick()
                val targetValue = getTargetOrder(result)
                // Fast path: one accelerating sweep straight to the final result.
                val rawTarget = mapOrderToSlot(targetValue)

                currentAngle %= 360f
                val remainAngle = (360f - currentAngle) % 360f
                // 随机扰动
                var target = rawTarget * sectorAngle
                // The jitter is an integer in [0, sectorAngle/3), and its parity picks the sign.
                // With 7 sectors and slot 5, the base angle 257.14 becomes 265.14 when jitter = 8.
                val jitter = (Math.random() * sectorAngle / 3).toInt()
                if (jitter % 2 == 0) {
                    target += jitter
                } else {
                    target -= jitter
                }
                if (target < 0) target = 360f - target
                // The extra 2160 is six full turns. remainAngle brings the wheel to 0 mod 360, so
                // the end angle equals target mod 360.
                var total = target + remainAngle + 2160
                val factor = 1000f
                // Dividing by 2,000,000 makes 0.5·a·step² at step 2000 equal to the original
                // total, so the sweep covers exactly that distance.
                total = total / (2000 * factor)
                deceleration = -total


                val localAngle = currentAngle
                var isRunn = true
                var step = 0
                while (isRunn && !isCancelled) {
                    if (step <= 2000) {
                        currentAngle = total * 0.5f * step * step + localAngle
                        checkPointHit(step.toFloat(), total * step, false)
                        step += 2
                        // The thread posts an update and sleeps 20 ms every ten iterations, so
                        // about 100 pauses make the sweep last roughly 2 s.
                        if (step % 20 == 0) {
                            if (!isStopped)
                                getExecutor().execute { notifyAngleUpdate() }
                            Thread.sleep(20)
                        }
                    } else {
                        isRunn = false
                    }
                }
                // The wheel snaps to the exact target in case float error remains from the
                // formula.
                currentAngle = target
                getExecutor().execute {
                    notifyTargetReached()
                }
                if (bounceDistance >= 0) {
                    decayBounce(true)
                }
            } else {
                var cancelOutside = false
                var deltaSpeed = 0f
                if (cycles > 0) {
                    var i = 0
                    while (i < cycles) {
                        statusListener?.onTick()
                        if (isCancelled || cancelOutside) break
                        // Each round uses list[i], so list must hold at least cycles entries.
                        val targetValue = result.list[i].order
                        val rawTarget = mapOrderToSlot(targetValue)

                        currentAngle %= 360f
                        val remainAngle = (360f - currentAngle) % 360f
                        // 随机扰动
                        var target = rawTarget * sectorAngle

                        val jitter = (Math.random() * sectorAngle / 3).toInt()
                        if (jitter % 2 == 0) {
                            target += jitter
                        } else {
                            target -= jitter
                        }
                        if (target < 0) target = 360f - target
                        val total = target + remainAngle + 2160
                        val factor = 2f
                        // 减速阶段所需步数
                        val duration = total / (1.44f / factor)
                        val decel = -1.44f / duration
                        // This acceleration covers 4320° (twelve turns) by step 1000, so the
                        // wheel's position mod 360 is unchanged before the deceleration phase.
                        val acceleration = 4320f / (1000000f / factor)
                        deceleration = decel


                        val localAngle = currentAngle
                        // Phase two starts at 1.44°/step and loses 1.44/duration per step, so it
                        // covers 0.72·duration = total. For example, total = 2520 gives duration
                        // 3500 and stepLimit 4500.
                        stepLimit = duration + 1000f
                        var remain = 4320f
                        var isRunn = true
                        var step = 0
                        while (isRunn && !isCancelled) {
                            if (!useAccelerate) {
                                // In this branch useAccelerate is false. If acceleration is
                                // switched on globally during a multi-round spin, the remaining
                                // rounds are abandoned and spinToResult continues from the current
                                // speed.
                                if (GameManager.isUseAccelerate() && cycles > 1) {
                                    cancelOutside = true
                                    break
                                }
                            }
                            if (step <= 1000) {
                                deltaSpeed = acceleration * step
                                currentAngle = localAngle + deltaSpeed * step / factor
                                remain = currentAngle
                            }
                            if (step <= stepLimit && step > 1000) {
                                val elapsed = step - 1000f
                                currentAngle = remain + (1.44f * elapsed + decel * 0.5f * elapsed * elapsed)
                                deltaSpeed = elapsed * decel + 1.44f
                            }

                            if (step <= stepLimit) {
                                checkPointHit(step.toFloat(), deltaSpeed, false)
                                step += 2
                                if (step % 26 == 0) {
                                    if (!isStopped)
                                        getExecutor().execute { notifyDecelStep() }
                                    Thread.sleep(26)
                                }
                            } else {
                                isRunn = false
                            }
                        }

                        if (!cancelOutside) {
                            currentAngle = target
                            if (!isStopped)
                                getExecutor().execute { notifySpinEnd() }
                            if (bounceDistance >= 0) {
                                decayBounce(false)
                            }
                            // The value is copied because a lambda would capture the var i by
                            // reference and see later increments.
                            val index = i
                            GlobalScope.launch(Dispatchers.Main) {
                                if (!isStopped) {
                                    statusListener?.onRoundStart(result, index)
                                }
                                delay(1000)
                                showTip(result.list[index].msg)
                            }
                            // The thread pauses between rounds but not after the last one.
                            if (i < cycles - 1) {
                                Thread.sleep(sleepInterval)
                            }
                        }
                        i++
                    }
                }
                if (cancelOutside) {
                    // Marks the spin as accelerated, so the completion block below takes the
                    // dialog path.
                    useAccelerate = true
                    spinToResult(result, deltaSpeed)
                }
            }
            isRunning = false
            if (!isCancelled) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (!isStopped) {
                        statusListener?.onSpinFinished(result, useAccelerate)
                        statusListener?.onResultReady()
                    }
                    // Step-by-step spins have already shown each round's message, so only the
                    // stored result is cleared.
                    if (!useAccelerate) {
                        clearResult()
                        return@launch
                    }

                    var hasWin = false
                    for (item in result.total) {
                        if (item.order != defaultOrder) {
                            hasWin = true
                        }
                    }
                    if (hasWin.not()) {
                        //没有中奖，显示消息
                        val msg = result.list[0].msg;
                        if (!TextUtils.isEmpty(msg)) {
                            delay(1000)
                            showTip(msg);
                        }
                        clearResult()
                        return@launch
                    }


                    val activity: Activity? = ActivityManager.getInstance().currentActivity()
                    if (activity == null || activity !is AppCompatActivity) {
                        clearResult()
                        return@launch
                    }
                    var manager = activity.supportFragmentManager
                    delay(1000)
                    // The dialog appears only when the foreground activity is an
                    // AppCompatActivity. In every branch, clearResult runs afterward.
                    LuckyResultDialog.newInstance(result).show(manager, "gameresult")
                    clearResult()

                }
            }
        }
    }


    /**
     * The wheel moves as angle = v0·step + 0.5·a·step², with a chosen so that step 2000 lands at
     * remainAngle + target + 6480 (eighteen turns). The 2000·v0 term removes the distance the
     * initial speed already covers.
     */
    private fun spinToResult(result: LuckyPanResult, deltaSpeed: Float) {
        val targetValue = getTargetOrder(result)
        val rawTarget = mapOrderToSlot(targetValue)

        currentAngle %= 360f
        val remainAngle = (360f - currentAngle) % 360f
        // 随机扰动
        var target = rawTarget * sectorAngle
        val jitter = (Math.random() * sectorAngle / 3).toInt()
        if (jitter % 2 == 0) {
            target += jitter.toFloat()
        } else {
            target -= jitter.toFloat()
        }
        if (target < 0) target = 360f - target
        var total = remainAngle + target + 6480 - 2000 * deltaSpeed
        val factor = 1000f
        total = total / (2000 * factor)
        deceleration = -total

        val localAngle = currentAngle
        var isRunn = true
        var step = 0
        while (isRunn && !isCancelled) {
            if (step <= 2000) {
                currentAngle = deltaSpeed * step + localAngle + 0.5f * total * step * step
                checkPointHit(step.toFloat(), deltaSpeed + total * step, false)
                step += 2
                if (step % 20 == 0) {
                    if (!isStopped)
                        getExecutor().execute { notifyDecelAngle() }
                    Thread.sleep(20)
                }
            } else {
                isRunn = false
            }
        }
        currentAngle = target
        getExecutor().execute {
            notifyFinalAngle()
        }
        if (bounceDistance >= 0) {
            decayBounce(true)
        }
    }

    /**
     * currentAngle and bounceDistance are read when the task runs, not when it was posted, so the
     * reported values may be newer than the step that queued it.
     */
    private fun notifyAngleUpdate() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun notifyTargetReached() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun notifyDecelStep() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun notifySpinEnd() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun notifyDecelAngle() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun notifyFinalAngle() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun getDeceleration(): Float {
        return deceleration * 50;
    }

    /**
     * The distance falls linearly from its starting value at hitSpeed per step, and step advances
     * twice per iteration. For example, 80 with a speed of 0.18 reaches 0 after about 223
     * iterations of 1 ms. The loop ends only when hitSpeed is positive.
     */
    private fun decayBounce(isFast: Boolean) {
        var step = 0
        val tempDistance = bounceDistance
        while (bounceDistance > 0) {
            if (isFast) {
                hitSpeed = 0.18f
            }
            bounceDistance = tempDistance - hitSpeed * step
            if (bounceDistance <= 0) {
                bounceDistance = 0f
            }
            step++
            getExecutor().execute { notifyBounceStep() }
            Thread.sleep(1)
            step++
        }
        bouncing = false
    }

    private fun notifyBounceStep() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    /**
     * Manual drag: step 1 avoids the early return, and the drag flag requires both hit conditions.
     */
    fun rotateBy(deltaDegrees: Float) {
        currentAngle += deltaDegrees
        checkPointHit(1f, 0f, true);
        if (!isStopped)
            getExecutor().execute { notifyDragged() }
    }

    private fun notifyDragged() {
        updateCallback?.invoke(currentAngle, bounceDistance)
    }

    private fun checkPointHit(step: Float, deltaSpeed: Float,isRockBar:Boolean) {
        // Step 0 is the first loop iteration, so the first frame never registers a hit.
        if (step == 0f) {
            return
        }
        val sectorAngle = sectorAngle
        var currentMod = currentAngle % 360f
        val pointMod = (pointAngle % 360f)

        // The wrap makes deltaAngle the forward travel since the last hit, from 0 up to 360. For
        // example, a point at 350 and a current angle of 10 give 370 − 350 = 20. Equal angles
        // count as 360.
        if (currentMod <= pointMod) {
            currentMod += 360f
        }
        val deltaAngle: Float = currentMod - pointMod
        val mid = sectorAngle / 2
        // 指针与扇区中线的偏差在回弹距离附近
        val hitPoint = abs((mid + this.currentAngle) % sectorAngle - bounceDistance) < 5f

        val enough = deltaAngle >= sectorAngle

        // At speeds of 0.18 or more, either condition counts as a hit. Drags and slower speeds
        // need both, which avoids repeated hits near a sector edge.
        val isHit = if (isRockBar) {
            hitPoint && enough
        } else {
            if (deltaSpeed < hitSpeedThreshold) {
                (hitPoint && enough)
            } else {
                hitPoint || enough
            }
        }

        if (isHit) {
            // The listener is called on the IO dispatcher, not on the spin thread or the main
            // thread.
            GlobalScope.launch(Dispatchers.IO) { statusListener?.onPointHit() }
            stepAngle = step
            pointAngle = currentAngle
            bouncing = true
            hitSpeed = deltaSpeed
            Log.d("pointAngleTemp", "pointAngleTemp 撞到 $deltaSpeed");
        }
        if (bouncing) {
            updateBounce(step, isRockBar)
        }
    }

    /**
     * The offset is the angle past the last hit multiplied by 5.2. For example, 10° gives 52 and
     * is used as is. At 20° the value is 104, above the limit, so it becomes 80 − 24·0.3 = 72.8.
     * The offset reaches 0 at about 66.7° past the hit, which ends bouncing.
     */
    private fun updateBounce(t: Float, enableScroll: Boolean): Boolean {
        var currentDistance = (currentAngle - pointAngle) * resistanceFactor
        if (currentDistance > bounceLimit) {
            if (enableScroll) {
                // During a drag, the offset is left unchanged and animateBounce winds it down on
                // the executor thread.
                getExecutor().execute { animateBounce() }
            } else {
                hitOffset = t
                val decayed = bounceLimit - ((currentDistance - bounceLimit) * 0.3f)
                if (decayed <= 0f) {
                    bouncing = false
                    currentDistance = 0f
                } else {
                    currentDistance = decayed
                }
                bounceDistance = currentDistance
            }
            return true
        } else {
            bounceDistance = currentDistance
            return false
        }
    }

    /**
     * The offset drops by 5 every 10 ms, so 80 takes 16 steps. Because this runs on the single
     * executor thread, the updates queued behind it wait until it finishes.
     */
    private fun animateBounce() {
        while (bounceDistance > 0 && !isRunning) {
            bounceDistance -= 5
            if (bounceDistance <= 0) {
                bounceDistance = 0f
            }
            updateCallback?.invoke(currentAngle, bounceDistance)
            Thread.sleep(10)
        }
    }


    /**
     * 展示toast
     */
    public fun showTip(msg: String) {
        if (isCancelled) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            var contentView =
                LayoutInflater.from(AppCache.getContext()).inflate(R.layout.game_toast, null);
            val tv = contentView.findViewById<View>(R.id.tvTip) as TextView
            tv.text = msg
            var tip = AppCache.getContext().getString(R.string.win_tip)
            // When the message splits into exactly two parts around the win text, it is rebuilt as
            // the win text plus the colored remainder. Anything before the win text is dropped.
            if (msg.contains(tip)) {
                val arr = msg.split(tip)
                if (arr.size == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val color = "#FF545E"
                    tv.text = Html.fromHtml(
                            "$tip&nbsp<font color='$color'>${arr[1]}</font>",
                            Html.FROM_HTML_MODE_LEGACY
                    )
                }
            }
            // Only the TextView's text is passed to ToastUtil. The inflated layout itself is never
            // shown.
            ToastUtil.showToast(AppCache.getContext(), tv.text)
        }
    }


    /**
     * 把结果序号映射为转盘上的扇区位置
     */
    private fun mapOrderToSlot(order: Int): Int {
        // For example, order 5 maps to slot 3, which is 3·sectorAngle degrees. Any order not
        // listed here, including 2, maps to slot 6.
        return when (order) {
            1 -> {
                0
            }
            3 -> {
                5
            }
            4 -> {
                4
            }
            5 -> {
                3
            }
            6 -> {
                2
            }
            7 -> {
                1
            }
            else -> {
                6
            }
        }
    }

    fun release() {
    }

    /**
     * onTick is called on the spin thread once per round, onRoundStart and the completion calls on
     * the main thread, and onPointHit on the IO dispatcher.
     */
    interface GameStatusListerner {
        fun onTick()
        fun onResultReady()
        fun onSpinFinished(result: LuckyPanResult, hasComplete: Boolean)
        fun onPointHit()
        fun onRoundStart(result: LuckyPanResult, index: Int)
    }
}
