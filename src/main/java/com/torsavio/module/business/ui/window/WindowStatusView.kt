/*
 * Draws white concentric circles for two effects: a looping ripple and a one-shot click pulse.
 * progressAnimator drives progress from 0 to cycleLength every 1.5 s, and onDraw turns it into
 * three staggered fading rings followed by a full circle fading out. startClickAnimation drives
 * clickProgress from 0 to 1 and back to 0, growing a circle to full radius and then fading it;
 * with restartAfter set, the ripple starts again when the pulse ends. Animator listeners toggle
 * progressing and clickRunning, which decide what onDraw paints.
 */
package com.torsavio.module.business.ui.window

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.Keep

import kotlin.math.max

class WindowStatusView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {
    private var width: Float = 0f
    private var height: Float = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    //当前进度 从0到cycleLength
    private var progress: Float = 0f

    private var clickProgress: Float = 0f

    /**
     * Progress delay before the second ring starts; the third ring starts after both spacings, at
     * 1.2.
     */
    private var ringSpacing1: Float = 0.7f
    private var ringSpacing2: Float = 0.5f
    // 每个圆的透明度渐变范围
    private val fadeRange = 2f
    // 中间圆点的最大值
    private var maxScale: Float = 1f
    private val maxAlpha = 155 // 透明度最大值


    /**
     * Pulse alpha at its peak, when clickProgress is 1.
     */
    private val clickAlpha = 205
    private val minAlpha = 0

    /**
     * Each ring lives for max(2, 1) = 2 progress units: its radius stops growing at 1 while its
     * alpha keeps fading until 2.
     */
    private var ringSize :Float = max(fadeRange, maxScale)

    /**
     * One loop covers both ring delays, one ring lifetime and the full circle's fade:
     * (0.7 + 0.5) * 1 + 2 + 2 = 5.2.
     */
    private val cycleLength = (ringSpacing1 + ringSpacing2) * maxScale + ringSize + fadeRange

    private val color = Color.WHITE

    private var   progressing = false //是否在做波纹动画

    private var clickRunning = false
    /**
     * Latched at the pulse's midpoint so the circle stays at full radius while clickProgress falls
     * back to 0 and only the alpha shrinks.
     */
    private var clickFilled = false

    companion object{
        /**
         * With cycleLength 5.2, one progress unit lasts about 288 ms.
         */
        const val DURATION = 1500L
    }

    /**
     * Separate paints let each ring keep its own alpha within one frame; ringPaint3 is reused for
     * the final full circle and ringPaint1 for the pulse. They rely on color being declared above
     * them, since properties initialize in order.
     */
    private val ringPaint1 = getPaint()
    private val ringPaint2 = getPaint()
    private val ringPaint3 = getPaint()

    private var progressAnimator: ObjectAnimator? = null
    private var clickAnimator: ObjectAnimator? = null

    init {
        // The animator refers to the setter only by this name string; @Keep stops that setter from
        // being removed or renamed.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0F, cycleLength)?.apply {
        duration = DURATION
        // Repeats forever; only end() or cancel() stops it.
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            progressing = false
        }

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationStart(animation: Animator) {
            progressing = true
        }
    })
    }

        // Runs from 0 to 1 and back to 0; its duration is set on each startClickAnimation call.
        clickAnimator = ObjectAnimator.ofFloat(this, "clickProgress", 0F, 1F, 0F).apply {
        interpolator = LinearInterpolator()
        addUpdateListener (object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                // Fraction 0.5 is where clickProgress peaks at 1.
                if (valueAnimator.animatedFraction >= 0.5f) {
                    clickFilled = true
                }
            }

        })
}


    }

    private fun getPaint(): Paint =  Paint().apply {
            isAntiAlias = true
        color = this@WindowStatusView.color
    }



    @Keep
    private fun setClickProgress(value: Float) {
        clickProgress = value
        invalidate()
    }
   @Keep
    private fun setProgress(value: Float) {
        progress = value
        invalidate()
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pulse goes first: cancelling it runs its end callback, which may restart the ripple
        // that the next line stops.
        clickAnimator?.cancel()
        progressAnimator?.cancel()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Example at progress 1.5: ring 1 has radius width/2 and alpha 38, ring 2 (local progress
        // 0.8) has 0.8 of that radius and alpha 93, and ring 3 (local progress 0.3) has alpha 131.
        if (progressing) {
            //这里是第一个波纹的绘制范围逐渐变大
            if (progress < ringSize) {
                drawRing(ringPaint1, canvas, progress)
            }
            if (ringSpacing1 < progress && progress < ringSpacing1 + ringSize) {
                val progress1 = progress - ringSpacing1
                drawRing(ringPaint2, canvas, progress1)
            }
            val startAt = ringSpacing1 + ringSpacing2
            if (startAt < progress && progress < startAt + ringSize) {
                val progress1 = progress - startAt
                drawRing(ringPaint3, canvas, progress1)
            }
            //完成波纹的一次循环，显示中间最大值
            if (startAt + ringSize < progress) {
                // Fades from 155 at progress 3.2 to 0 at 5.2, the end of the cycle; at 4.2 the
                // alpha is 77.
                ringPaint3?.apply {
                    alpha = (
                            (fadeRange - (progress - (startAt + ringSize))) / fadeRange * maxAlpha
                            ).toInt()
                    canvas?.drawCircle(centerX, centerY, width / 2 * maxScale, ringPaint3)
                }
            }
        }

        if (clickRunning) {
            ringPaint1?.run {
                // ringPaint1 is shared with the first ring, so its alpha is set here before each
                // pulse draw.
                alpha = (clickAlpha * clickProgress).toInt()
                if (clickFilled) {
                    canvas?.drawCircle(centerX, centerY, width / 2 * 1, ringPaint1)
                } else {
                    canvas?.drawCircle(centerX, centerY, width / 2 * clickProgress, ringPaint1)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
        centerX = width / 2
        centerY = height / 2
    }

    /**
     * end() jumps to cycleLength and fires the end listener, which clears progressing so the
     * ripple is no longer drawn.
     */
    fun finishProgress() {
        progressAnimator?.end()
    }

    /**
     * removeAllListeners drops the previous call's end callback so only this call's restartAfter
     * applies; the update listener that sets clickFilled is a separate kind of listener and stays.
     */
    fun startClickAnimation(duration: Long, restartAfter: Boolean = false) {
        clickAnimator?.duration = duration
        clickAnimator?.removeAllListeners()
        clickAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                clickRunning = false
                if (restartAfter) {
                    startProgressAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationStart(animation: Animator) {
                clickRunning = true
                clickFilled = false
            }
        })
        clickAnimator?.start()
    }

    /**
     * Alpha falls linearly from 155 at progress 0 to 0 at 2 and is clamped at 0; the radius grows
     * to width/2 at progress 1, then holds.
     */
    private fun drawRing(paint: Paint?, canvas: Canvas?, progress: Float) {
        // 计算圆圈的透明度
        paint?.run {
            val fadedAlpha = (fadeRange - progress) / fadeRange * maxAlpha
            alpha = if (fadedAlpha <= minAlpha) minAlpha else fadedAlpha.toInt()
            // 绘制环
            canvas?.drawCircle(
                centerX, centerY,
                width / 2 * if (progress > maxScale) maxScale else progress, this
            )
        }
    }

    private fun startProgressAnimation() {
        progressAnimator?.start()
    }
}
