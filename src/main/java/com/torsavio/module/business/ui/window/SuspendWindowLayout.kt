/*
 * Floating-window content that shows a work status through its background drawable, its text color
 * and two labels, and animates each change. The starting status comes from the session's work
 * status, and init applies it without animation. Assigning status runs a shrink-and-return scale.
 * Past the scale's midpoint the WindowStatusView click pulse starts once, and when the scale ends
 * the background cross-fades, the text color blends and the labels switch. The animating flag is
 * the state shared between the scale listeners and startStatusAnimation.
 */
package com.torsavio.module.business.ui.window

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenrano.api.SessionManager
import com.torsavio.module.business.R
import com.bralevex.library.baselibrary.entity.UserEntity

class SuspendWindowLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    companion object {
        const val DURATION = 300L
    }

    /**
     * Reset when each scale run starts and set by startStatusAnimation, so the pulse starts at
     * most once per run even though its trigger fires on every late frame.
     */
    private var animating = false

    /**
     * The old value is saved before the field is replaced so the animation knows both ends;
     * assigning the current value again still runs the full animation.
     */
    var status: Int = SessionManager.getInstance().getWorkStatus().state
        set(value) {
            val lastState = field
            field = value
            animateStatus(lastState, field)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_suspend_window, this)
        findViewById<LinearLayout>(R.id.ll_content)?.background = backgroundFor(status)
        findViewById<TextView>(R.id.tv_status)?.setTextColor(getStatusColor(status))
        findViewById<TextView>(R.id.tv_handle_desc)?.setTextColor(getStatusColor(status))
        setViewContent(status)
    }

    private fun animateScale(duration: Long, fromStatus: Int, toStatus: Int) {

        // Going ONLINE makes the pulse restart the ripple when it ends; any other target ends the
        // ripple as the scale starts.
        val online: Boolean = toStatus == UserEntity.WorkStatus.ONLINE.state

        // With DURATION 300 the content reaches 0.85 scale at 150 ms and is back at 1 at 300 ms.
        ValueAnimator.ofFloat(1f, 0.85f, 1f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener { animator: ValueAnimator ->
                val value = animator.animatedValue as Float
                findViewById<LinearLayout>(R.id.ll_content)?.scaleX = value
                findViewById<LinearLayout>(R.id.ll_content)?.scaleY = value

                // This holds on every frame of the second half; the animating check in
                // startStatusAnimation lets only the first one through.
                if (animator.animatedFraction >= 0.5f) {
                    startStatusAnimation(duration, online)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    // The cross-fade runs only after the scale finishes and lasts half its
                    // duration: 150 ms for DURATION.
                    transitionBackground(duration / 2, fromStatus, toStatus)
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationStart(animation: Animator) {
                    animating = false
                    if (!online) {
                        findViewById<WindowStatusView>(R.id.windowStatusView)?.finishProgress()
                    }
                }

            })
        }.start()
    }

    /**
     * Any status other than ONLINE and ON_SERVICE, including unknown values, gets the at-rest
     * drawable.
     */
    private fun backgroundFor(status: Int): Drawable? {
        var resource = R.drawable.bg_window_at_rest
        if (status == UserEntity.WorkStatus.OFFLINE.state) {
            resource = R.drawable.bg_window_at_rest
        } else if (status == UserEntity.WorkStatus.ONLINE.state) {
            resource = R.drawable.bg_window_waiting
        } else if (status == UserEntity.WorkStatus.ON_SERVICE.state) {
            resource = R.drawable.bg_window_on_the_road
        }
        return ContextCompat.getDrawable(context, resource)
    }

    /**
     * Every status other than ONLINE and ON_SERVICE, OFFLINE included, gets the third pair of
     * labels.
     */
    private fun setViewContent(toStatus: Int) {
        if (toStatus == UserEntity.WorkStatus.ONLINE.state) {
            setStatusText("听单中", "点击收车")
        } else if (toStatus == UserEntity.WorkStatus.ON_SERVICE.state) {
            setStatusText("行程中", "进入App")
        } else {
            setStatusText("休息中", "点击出车")
        }
    }

    private fun setStatusText(statusText: String, descText: String) {
        findViewById<TextView>(R.id.tv_status)?.text = statusText
        findViewById<TextView>(R.id.tv_handle_desc)?.text = descText
    }

    private fun animateStatus(fromStatus: Int, toStatus: Int) {
        animateScale(DURATION, fromStatus, toStatus)
    }

    private fun startStatusAnimation(duration: Long, online: Boolean) {
        if (animating) {
            return
        }
        animating = true
        findViewById<WindowStatusView>(R.id.windowStatusView)?.startClickAnimation(duration, online)
    }

    private fun transitionBackground(duration: Long, fromStatus: Int, toStatus: Int) {
        val fromBackground = backgroundFor(fromStatus)
        val toBackground = backgroundFor(toStatus)
        // The drawable shows the first layer and fades to the second over the given milliseconds
        // once startTransition runs.
        val transition = TransitionDrawable(arrayOf(fromBackground, toBackground))
        findViewById<LinearLayout>(R.id.ll_content)?.background = transition
        transition.startTransition(duration.toInt())

        // Blends per ARGB channel, for example from orange to white when going from OFFLINE to
        // ONLINE, in step with the background fade.
        ValueAnimator.ofArgb(getStatusColor(fromStatus), getStatusColor(toStatus)).apply {
            this.duration = duration
            val animatedListener = ValueAnimator.AnimatorUpdateListener {
                val color = it.animatedValue as Int
                findViewById<TextView>(R.id.tv_status)?.setTextColor(color)
                findViewById<TextView>(R.id.tv_handle_desc)?.setTextColor(color)
            }
            addUpdateListener(animatedListener)
        }.start()
        // The labels switch at once, while the background and the text color are still fading.
        setViewContent(toStatus)
    }

    /**
     * Unknown statuses fall back to orange, the same as OFFLINE.
     */
    @ColorInt
    private fun getStatusColor(status: Int): Int {
        var resource = R.color.orange
        if (status == UserEntity.WorkStatus.OFFLINE.state) {
            resource = R.color.orange
        } else if (status == UserEntity.WorkStatus.ONLINE.state) {
            resource = R.color.white
        } else if (status == UserEntity.WorkStatus.ON_SERVICE.state) {
            resource = R.color.color_blue
        }
        return ContextCompat.getColor(context, resource)
    }
}
