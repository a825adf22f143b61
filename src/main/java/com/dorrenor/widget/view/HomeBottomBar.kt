/*
 * Lays out a full-width, 80dp-tall bottom bar from an inflated layout with a left button, a right
 * button, a middle operate area and a Lottie view. XML attributes are read into fields first and
 * then pushed onto the child views, and clicks go to mBottomViewListener depending on the work
 * state. setWorkStatus runs switchWorkState, which animates the middle area's width and alpha
 * together over 500 ms. Touches are intercepted until the fade ends, when the right button, middle
 * text, background and Lottie playback are switched to match the new state.
 */
package com.dorrenor.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.fenrano.api.bindClick
import com.fenrano.api.DensityUtil.dpToPxInt
import com.dorrenor.widget.R

class HomeBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var lottieView: LottieAnimationView? = null
    private var workOperateView: View? = null
    private var workOperateText: TextView? = null
    private var rightButton: Button? = null
    private var leftButton: Button? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var middleIdleText: String? = null
    private var middleListeningText: String? = null
    private var animationFileName: String? = null

    private var textSizeLeft: Float? = null
    private var textSizeRight: Float? = null
    private var textSizeMiddle: Float? = null

    private var textColorLeft: Int? = null
    private var textColorRight: Int? = null
    private var textColorMiddle: Int? = null

    private var leftBackground: Drawable? = null
    private var rightBackground: Drawable? = null
    private var middleBackground: Drawable? = null

    private var showLeft: Boolean = true

    /**
     * Read from the system display metrics on every access, so it is the full screen width
     * whatever the parent's size.
     */
    private val deviceWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Gates clicks: the right button reports only while working, the middle area only while idle;
     * it changes only through switchWorkState.
     */
    private var inWork = false
    var mBottomViewListener: BottomBarListener? = null


    fun setWorkStatus(inWork: Boolean) {
        switchWorkState(inWork)
    }

    fun isWorking() = inWork

    /**
     * Set true when a transition starts and cleared when the fade animator ends; while true,
     * onInterceptTouchEvent consumes every touch so no child receives it.
     */
    private var transitioning = false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        //动画播放过程中不分发
        if (transitioning) return true
        return super.onInterceptTouchEvent(ev)
    }

    init {
        // Inflation must come before the findViewById calls, and readAttributes before
        // updateViews, which applies the fields it fills.
        LayoutInflater.from(context).inflate(R.layout.layout_home_bottom_bar, this)
        lottieView = findViewById(R.id.lottieView)
        workOperateView = findViewById(R.id.fl_work_operate)
        workOperateText = findViewById(R.id.tv_work_operate)
        rightButton = findViewById(R.id.btn_right)
        leftButton = findViewById(R.id.btn_left)
        readAttributes(attrs)
        updateViews()
        findViewById<View>(R.id.btn_left).bindClick { mBottomViewListener?.onLeftClick() }
        findViewById<View>(R.id.btn_right).bindClick {
            if (inWork) mBottomViewListener?.onRightClick()
        }
        workOperateView?.bindClick {
            if (!inWork) mBottomViewListener?.onMiddleClick()
        }
    }

    /**
     * The parent's specs are ignored: width is the screen width and height exactly 80dp, both
     * EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(dpToPxInt(context, 80f), MeasureSpec.EXACTLY))
    }

    private fun updateViews() {
        // A null or empty name leaves the Lottie view's animation untouched.
        if (animationFileName.isNullOrEmpty().not())
            lottieView?.setAnimation(animationFileName)
        leftButton?.apply {
            visibility = if (showLeft) VISIBLE else GONE
            text = leftText
            background = leftBackground
        }
        rightButton?.apply {
            text = rightText
            background = rightBackground
        }
        workOperateText?.apply {
            // Starts with the idle text; the listening text is set only when a transition into
            // work ends.
            text = middleIdleText
        }
        workOperateView?.background = middleBackground
    }

    private fun readAttributes(attrs: AttributeSet? ) {
        // Fallbacks for unset attributes: 14dp converted to pixels, and white.
        val defaultTextSize = dpToPxInt(context, 14f).toFloat()
        val textColorDefault = ContextCompat.getColor(context, android.R.color.white)
        context?.obtainStyledAttributes(attrs, R.styleable.HomeBottomBar)?.apply {
            leftText = getString(R.styleable.HomeBottomBar_text_left)
            rightText = getString(R.styleable.HomeBottomBar_text_right)
            middleIdleText = getString(R.styleable.HomeBottomBar_text_middle_idle)
            middleListeningText = getString(R.styleable.HomeBottomBar_text_middle_listening)
            textSizeLeft = getDimension(R.styleable.HomeBottomBar_textSizeLeft, defaultTextSize)
            textSizeRight = getDimension(R.styleable.HomeBottomBar_textSizeRight, defaultTextSize)
            textSizeMiddle = getDimension(R.styleable.HomeBottomBar_textSizeMiddle, defaultTextSize)
            textColorLeft = getColor(R.styleable.HomeBottomBar_textColorLeft, textColorDefault)
            textColorRight = getColor(R.styleable.HomeBottomBar_textColorRight, textColorDefault)
            textColorMiddle = getColor(R.styleable.HomeBottomBar_textColorMiddle, textColorDefault)
            leftBackground = getDrawable(R.styleable.HomeBottomBar_bg_left)
            rightBackground = getDrawable(R.styleable.HomeBottomBar_bg_right)
            middleBackground = getDrawable(R.styleable.HomeBottomBar_bg_middle)
            // Overrides the field only when the attribute is present, so otherwise the default of
            // true stays.
            if (hasValue(R.styleable.HomeBottomBar_showLeft)) {
                showLeft = getBoolean(R.styleable.HomeBottomBar_showLeft, true)
            }
            animationFileName = getString(R.styleable.HomeBottomBar_animationFileName)
        }?.recycle()


    }

    private fun switchWorkState(workStatus: Boolean) {
        // Repeated calls with the current state do nothing, so no animation restarts.
        if (workStatus == inWork) {
            return
        }
        inWork = workStatus
        // inWork is updated before the attachment check, so a detached view records the new state
        // without animating; transitioning is set only for the animation, whose end clears it.
        if (workOperateView != null && workOperateView!!.isAttachedToWindow.not()) return
        transitioning = true
        if (workOperateView?.layoutParams != null) {
            val layoutParams = workOperateView?.layoutParams
            // With a 1080px screen, 3x density (10dp = 30px) and a 240px left button: initWidth =
            // 1080 - 240 - 90 = 750 and targetWidth = 1080 - 240 - 240 - 120 = 480. Going idle
            // starts from 480 instead. Both use 80dp for the button if leftButton is null.
            var initWidth = deviceWidth - (leftButton?.width ?: dpToPxInt(context, 80f)) - dpToPxInt(context, 10f) * 3
            var targetWidth = deviceWidth - (leftButton?.width ?: dpToPxInt(context, 80f)) -
                    (leftButton?.width ?: dpToPxInt(context, 80f)) - dpToPxInt(context, 10f) * 4
            if (!workStatus) {
                initWidth = targetWidth
            }
            // delta is the larger of the right button's width and measured width plus 10dp; with a
            // 240px button at 3x that is 270, so entering work shrinks 750 to 480 and leaving
            // grows 480 to 750.
            val delta = maxOf(rightButton?.width ?: 0,
                rightButton?.measuredWidth ?: 0) + dpToPxInt(context, 10f)
            // inWork already equals workStatus here.
            targetWidth = if (inWork) initWidth - delta else initWidth + delta
            // Fades the middle area out when entering work and in when leaving.
            val animatorAlpha = ValueAnimator.ofFloat(if (inWork) 1f else 0f, if (inWork) 0f else 1f)
                .apply {
                    duration = 500
                    addUpdateListener {
                        workOperateView?.alpha = it?.animatedValue as Float
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            // Leaving work restores the middle background first, so it fades in
                            // visibly rather than staying transparent.
                            if (!inWork) {
                                workOperateView?.background = middleBackground
                            }
                        }
                        override fun onAnimationEnd(animation: Animator?) {
                            // Only this animator clears transitioning, so touches stay blocked
                            // until the fade finishes; alpha is reset to 1 so the area is visible
                            // in both states.
                            transitioning = false
                            workOperateView?.alpha = 1f
                            val transparent = ContextCompat.getDrawable(context, android.R.color.transparent)
                            // While working, the middle background is replaced by a transparent
                            // drawable; idle restores middleBackground.
                            workOperateView?.background = if (!inWork) {
                                middleBackground
                            } else {
                                transparent
                            }
                            if (inWork) {
                                rightButton?.visibility = VISIBLE
                                workOperateText?.text = middleListeningText
                                lottieView?.visibility = VISIBLE
                                // Playback is capped at frame 90 before it starts.
                                lottieView?.setMaxFrame(90)
                                lottieView?.playAnimation()
                            } else {
                                rightButton?.visibility = INVISIBLE
                                workOperateText?.text = middleIdleText
                                lottieView?.visibility = INVISIBLE
                                lottieView?.cancelAnimation()
                            }
                        }
                    })
                }

            val animator = ValueAnimator.ofFloat(initWidth.toFloat(), targetWidth.toFloat())
                .apply {
                    duration = 500
                    // Each frame writes the width into the same LayoutParams and reassigns it,
                    // which requests a new layout.
                    addUpdateListener { animation ->
                        val updateWidth = animation?.animatedValue as Float
                        layoutParams?.width = updateWidth.toInt()
                        workOperateView?.layoutParams = layoutParams
                    }
                }

            // Both animators run 500 ms together, so the width change and the fade end at the same
            // time.
            AnimatorSet().apply {
                playTogether(animator, animatorAlpha)
                start()
            }
        }
    }

    interface BottomBarListener {
        fun onLeftClick()

        fun onRightClick()

        fun onMiddleClick()
    }

}
