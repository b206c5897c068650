/*
 * Floating invite card that plays a Lottie animation, counts down to the card's expiry and can be
 * dragged around the screen. setInviteCard supplies the data, and show makes the view visible and
 * starts an RxTimer countdown. Each tick writes the remaining value into the animation's "number"
 * text layer, and the countdown stops at zero, on an error, on hide or on detach. The card takes
 * every touch for itself: moves drag it within the screen, a quick release counts as a click, and
 * a longer release snaps it to the nearer side when docked or pins it as ConstraintLayout margins
 * when not.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.InviteStarCardBean
import com.galmeto.live.R
import io.reactivex.disposables.Disposable

class InvitationCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var countdown: Disposable? = null

    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var downX: Int = 0
    private var downY: Int = 0
    private var downTime: Long = 0
    private var dragged: Boolean = false

    private var inviteCard: InviteStarCardBean? = null

    /**
     * Read once at construction and used as the drag bounds and the dock edges.
     */
    private var displayMetrics: DisplayMetrics

    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * True: a release snaps the card to a side edge; false: the card stays where it was dropped.
     */
    private var docked: Boolean = false

    private lateinit var textDelegate: TextDelegate

    init {
        displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // 初始化时停靠
        docked = true

        View.inflate(context, R.layout.view_invitatioion_card, this)
        findViewById<LottieAnimationView>(R.id.lav_invite_starcard).apply {
            setAnimation("invite_starcard.zip")
            playAnimation()
        }
        textDelegate = TextDelegate(findViewById<LottieAnimationView>(R.id.lav_invite_starcard))

        // Hidden until show is called.
        visibility = View.GONE
    }

    /**
     * Returning true sends every touch to onTouchEvent, so child views never receive touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun setDocked(docked: Boolean) {
        this.docked = docked
    }

    /**
     * Only stored here and read by show; without it, show makes the card visible but starts no
     * countdown.
     */
    fun setInviteCard(inviteStarCard: InviteStarCardBean?) {
        this.inviteCard = inviteStarCard
    }

    fun show() {
        visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lav_invite_starcard)?.playAnimation()
        inviteCard?.let {
            // expire_time is compared with the current time in seconds, e.g. an expiry 90 s from
            // now gives delta 90.
            val currentTime = System.currentTimeMillis() / 1000
            val delta = it.expire_time.toLong() - currentTime
            // Disposes any earlier timer so repeated show calls do not leave two countdowns
            // writing the text.
            cancelCountdown()
            countdown = RxTimer.countdown(delta.toInt()).subscribe({
                // Here it is the emitted tick value, which shadows the card.
                if (it <= 0) {
                    hide()
                } else {
                    textDelegate.setText("number", it.toString())
                    findViewById<LottieAnimationView>(R.id.lav_invite_starcard).apply {
                        setTextDelegate(textDelegate)
                    }
                }
            }) {
                LogUtil.b("倒计时 出错")
                hide()
            }
        }
    }

    /**
     * Also removes any drag translation through resetPosition, but leaves layout margins set by a
     * non-docked release.
     */
    fun hide() {
        cancelCountdown()
        resetPosition()
        visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.lav_invite_starcard)?.apply {
            cancelAnimation()
            clearAnimation()
        }
    }

    /**
     * Disallows parent interception on every event and returns true for all of them, so the whole
     * gesture stays with the card.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action ?: return super.onTouchEvent(ev)
        parent.requestDisallowInterceptTouchEvent(true)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                dragged = false
                // ev.x is relative to the card, which moves with the finger, so dx later is the
                // offset from the grab point. E.g. grabbed at local 40 and moved 10 px right: ev.x
                // is 50, dx is 10, and the card moves 10.
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // Only duration decides a tap: a release within the tap timeout clicks even if the
                // card moved.
                if (System.currentTimeMillis() - downTime < ViewConfiguration.getTapTimeout()) {
                    performClick()
                } else if (!docked) {
                    // Requires a ConstraintLayout parent. The current position becomes margins at the
                    // current size.
                    val p = ConstraintLayout.LayoutParams(layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = this@InvitationCardView.width
                        height = this@InvitationCardView.height
                        setMargins(x.toInt(), y.toInt(), 0, 0)
                    }
                    // Zeroed so the old offset is not added on top of the new margins.
                    translationX = 0f
                    translationY = 0f
                    layoutParams = p
                } else {
                    // E.g. screenWidth 1080 gives criterion 540: a release at rawX 300 docks left
                    // at x 0, and one at rawX 700 docks right at 1080 - width.
                    val criterion = screenWidth / 2
                    if (ev.rawX < criterion) {
                        animateDock(true)
                    } else {
                        animateDock(false)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx: Float = ev.x - downX
                val dy: Float = ev.y - downY
                if (!dragged) {
                    // Set once the finger has moved at least 2 px, and it stays set until the next
                    // down.
                    dragged = Math.sqrt((dx * dx + dy * dy).toDouble()) >= 2
                }

                // The clamps below use the display size, which matches the parent's coordinates
                // only when the parent fills the screen.
                x += dx
                y += dy

                // keep the card inside the screen
                if (x < 0f) {
                    x = 0f
                } else if (x > screenWidth - width) {
                    x = screenWidth.toFloat() - width
                }

                if (y < 0f) {
                    y = 0f
                } else if (y > screenHeight - height) {
                    y = screenHeight.toFloat() - height
                }
            }
        }
        return true
    }

    /**
     * OvershootInterpolator carries the card slightly past the edge and back; the default duration
     * is 400 ms.
     */
    private fun animateDock(left: Boolean, duration: Long = 400) {
        animate().setInterpolator(OvershootInterpolator()).setDuration(duration).run {
            if (left) {
                x(0f).start()
            } else {
                x(screenWidth.toFloat() - width).start()
            }
        }
    }

    /**
     * Does nothing when no timer exists or it is already disposed.
     */
    private fun cancelCountdown() {
        countdown?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * x is left plus translationX, so this zeroes any translation from dragging or docking.
     */
    private fun resetPosition() {
        x = left.toFloat()
        y = top.toFloat()
    }

    /**
     * Stops the countdown and the animation when the view leaves the window, so ticks no longer
     * reach a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hide()
    }

    fun release() {

    }

}
