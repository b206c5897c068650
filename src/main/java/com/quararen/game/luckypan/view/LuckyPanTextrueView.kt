/*
 * Draws a rotating wheel bitmap and a swinging pointer bitmap onto a TextureView, using a
 * controller that GameManager looks up by game key. When the surface becomes available, the view
 * registers a callback through which the controller pushes an angle and a bounce value, and it
 * queues one draw on the controller's executor. Pausing, surface destruction and lifecycle destroy
 * each block or unhook later draws. Drawing is skipped until setBitmaps has supplied both bitmaps.
 */
package com.quararen.game.luckypan.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.game.GameManager
import com.quararen.ut.ViewUtil

class LuckyPanTextrueView : TextureView, TextureView.SurfaceTextureListener, LifecycleObserver {
    /**
     * Looked up on every access, so after setGameKey later calls reach the controller for the new
     * key.
     */
    private val controller get() = GameManager.getController(gameKey)

    /**
     * These flags are written by listener and lifecycle callbacks but read in drawRotated, which
     * runs on the controller's executor, so each write must be visible across threads.
     */
    @Volatile
    private var surfaceDestroyed = false
    @Volatile
    private var surfaceReady = false
    @Volatile
    private var paused = false
    private var canvas: Canvas? = null
    private var circleBitmap: Bitmap? = null
    private var pointBitmap: Bitmap? = null
    private var contentWidth = 0
    var radius = 0f
        private set
    var centerY = 0f
        private set
    private var paddingLeft = 0
    private val bmPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG
        }
    }
    private val topDiff by lazy { ViewUtil.dp2px(13f).toFloat() }
    private var gameKey: String = ""
    /**
     * These values are cached on first use, usually the first draw. They keep the bitmap sizes and
     * radius from that moment.
     */
    private val pintBmX by lazy { radius - pointBitmap!!.width / 2f }
    private val circleX by lazy { circleBitmap!!.width / 2f }
    private val circleY by lazy { circleBitmap!!.height / 2f }
    private val pointX by lazy { pointBitmap!!.width / 2f }

    constructor(context: Context) : super(context) {
        isFocusable = true
        isFocusableInTouchMode = true
        keepScreenOn = true
        isOpaque = false
        surfaceTextureListener = this
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        isFocusable = true
        isFocusableInTouchMode = true
        keepScreenOn = true
        isOpaque = false
        surfaceTextureListener = this
    }

    fun setGameKey(key: String) {
        this.gameKey = key
    }

    override fun onDetachedFromWindow() {
        // Stopping the controller makes any queued drawRotated call return early.
        controller.isStopped = true
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(activity: LifecycleOwner) {
        Log.d("draw", "onPause ")
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        paused = false
        // A pause drops frames without replaying them, so an idle controller gets one fresh frame
        // of its current state when the view resumes.
        if (!controller.isRunning && surfaceReady)
            controller.getExecutor().execute { drawRotated(controller.getCurrentAngle(), controller.getBounceDistance()) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(activity: LifecycleOwner) {
        Log.d("draw", "onDestory ")
        controller.isStopped = true
        controller.updateCallback = null
    }

    fun setBitmaps(circleBitmap: Bitmap, pointBitmap: Bitmap) {
        this.circleBitmap = circleBitmap
        this.pointBitmap = pointBitmap
    }

    fun reset() {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.d("draw", "onSurfaceTextureDestroyed ")
        // Waits for a draw in progress, since drawRotated holds the same lock.
        synchronized(this) { surfaceDestroyed = true }
        surfaceReady = false
        controller.updateCallback = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d("Surface", "onSurfaceTextureAvailable")
        // The destroyed flag is cleared before the callback is registered; otherwise drawRotated
        // would reject the first frames on the new surface.
        this@LuckyPanTextrueView.surfaceDestroyed = false
        surfaceReady = true
        controller.isStopped = false
        controller.updateCallback = { angle: Float, bounce: Float ->
            drawRotated(angle, bounce)
        }
        // This queues one frame, so the wheel shows even before the controller sends any update.
        controller.getExecutor().execute {
            drawRotated(controller.getCurrentAngle(), controller.getBounceDistance())
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val min = Math.min(measuredWidth, measuredHeight)
        contentWidth = min - super.getPaddingLeft() - super.getPaddingRight()
        paddingLeft = super.getPaddingLeft()
        // The view is forced square and then made taller by topDiff. For example, a 600x800
        // measurement with topDiff of 39px gives radius 300, centerY 319.5 and a size of 600x639.
        radius = min / 2f
        centerY = radius + topDiff / 2f
        setMeasuredDimension(min, (min + topDiff).toInt())
    }


    // Draws the wheel rotated by angle around its centre and the pointer swung by bounce.
    @Synchronized
    private fun drawRotated(angle: Float, bounce: Float) {
        Log.d("draw", "draw $angle$paused")
        if (this.circleBitmap == null || this.pointBitmap == null) return
        if (controller.isStopped) return
        if (paused) return
        if (surfaceDestroyed) return
        if (GameManager.isGameActive()) return
        val t1 = System.currentTimeMillis()
        Log.d("draw", "draw22222222222222 $angle$paused")
        try {
            this.canvas = lockCanvas()
            this.canvas?.let {
                // The view is non-opaque, so without this clear the previous frame would show
                // through.
                it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                val matrix = Matrix()
                // The wheel rotates about its own bitmap centre and then moves down by topDiff,
                // which leaves a strip above it for the pointer.
                matrix.postRotate(angle, circleX, circleY)
                matrix.postTranslate(0f, topDiff)
                it.drawBitmap(this.circleBitmap!!, matrix, bmPaint)

                val pointM = Matrix()
                // The pivot is the pointer's horizontal centre at depth topDiff. The pointer is
                // then shifted so that this centre sits at x = radius. A bounce of 10 gives a 350°
                // turn, which is the same as 10° counter-clockwise.
                pointM.postRotate(360 - bounce, pointX, topDiff)
                pointM.postTranslate(pintBmX, 0f)

                it.drawBitmap(this.pointBitmap!!, pointM, bmPaint)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The canvas is posted only when lockCanvas returned one, which also keeps it paired
            // with the earlier lock.
            this.canvas?.let {
                unlockCanvasAndPost(it)
            }
            Log.d("draw", "ffffffffff " + (System.currentTimeMillis() - t1) + "  " + Thread.currentThread().id)
        }
    }


}
