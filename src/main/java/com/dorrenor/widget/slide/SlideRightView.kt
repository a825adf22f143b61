/*
 * A slide-to-confirm bar: it inflates its own layout, and ViewDragHelper lets any child of
 * root_layout be dragged to the right. onInterceptTouchEvent and onTouchEvent feed touches to the
 * helper. Its callback records the raw drag position in slideX and, on release, settles the view
 * either to endPoint or back to startPoint; onLayout refreshes both points from the first child's
 * bounds. computeScroll drives each settle frame by frame, and onDraw paints a gradient over the
 * ground already slid across. A slide released past moveRatio of the width calls the
 * OnReleasedListener at most once per MIN_RELEASE_INTERVAL_MS.
 */
package com.dorrenor.widget.slide

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.customview.widget.ViewDragHelper
import com.dorrenor.widget.BuildConfig
import com.dorrenor.widget.R

class SlideRightView : LinearLayout {
    var mActionDown = false
    private var contentView: View? = null
    var paint: Paint = Paint()
    private var startColor = 0
    private var endColor = 0
    private var slideX = 0
    private var dragHelper: ViewDragHelper? = null
    private val startPoint = Point()
    private val endPoint = Point()
    private var rightTextView: TextView? = null
    private var optionTextView: TextView? = null
    private var releaseListener: OnReleasedListener? = null
    private var lastReleaseTime: Long = 0

    /**
     * 滑动事件的响应比例，取值(0,1),组件宽度乘以这个比例就可以取得响应比例的数值。
     * 判断在松手的时候这个数值是否大于大于这个比例，大于则认为是有效事件。
     */
    private var moveRatio = 0.7f

    // Made in code: inflated as from XML, and its children found as onFinishInflate finds them
    // there.
    constructor(context: Context?) : this(context, null) {
        onFinishInflate()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.slide_right_child, this)
        startColor = ContextCompat.getColor(this.context, R.color.color_slide_start)
        endColor = ContextCompat.getColor(this.context, R.color.color_slide_end)
        // The helper is bound to root_layout but gets its events from this view, so only children
        // of root_layout can be captured.
        dragHelper = ViewDragHelper.create(findViewById<RelativeLayout>(R.id.root_layout), 1.0f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return true
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // Keeps the unclamped left for the release check. The returned value stops the
                // view at 0 on the left, and no right bound is set.
                slideX = left
                return Math.max(0, left)
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                invalidate()
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // For example, at width 400 and ratio 0.7, a release past 280 px completes and one
                // at 280 or less slides back.
                if (slideX > width * moveRatio) {
                    dragHelper?.settleCapturedViewAt(endPoint.x, endPoint.y)
                    invalidate()
                    val now = SystemClock.uptimeMillis()
                    // Within 2000 ms of the last accepted completion the listener is skipped. The
                    // later settle toward startPoint replaces the one toward endPoint.
                    if (now - lastReleaseTime > MIN_RELEASE_INTERVAL_MS) {
                        if (releaseListener != null) {
                            releaseListener!!.onReleased()
                        }
                        slideX = 0 // 滑动完成，重置数据
                        lastReleaseTime = now
                    } else {
                        println("滑动控件不允许快速操作")
                        dragHelper?.settleCapturedViewAt(startPoint.x, startPoint.y)
                        invalidate()
                    }
                } else {
                    dragHelper?.settleCapturedViewAt(startPoint.x, startPoint.y)
                    invalidate()
                }
                super.onViewReleased(releasedChild, xvel, yvel)
            }
        })
    }

    override fun computeScroll() {
        super.computeScroll()
        // settleCapturedViewAt only starts the scroller. Each frame, this call advances it and
        // redraws until it finishes.
        if (dragHelper!!.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The gradient is painted only once first_child has moved right of the left edge, from 0
        // to its left plus the icon width. onDraw runs before the children draw, so they cover it.
        if (findViewById<RelativeLayout>(R.id.first_child).left > 0) {
            val endX = (findViewById<RelativeLayout>(R.id.first_child).left + findViewById<ImageView>(R.id.slide_icon).measuredWidth).toFloat()
            paint.shader = LinearGradient(0f, 0f, endX, 0f, startColor, endColor, Shader.TileMode.CLAMP)
            canvas.drawRect(RectF(0f, 0f, endX, measuredHeight.toFloat()), paint)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        contentView = getChildAt(0)
        rightTextView = findViewById(R.id.tv_right_msg)
        optionTextView = findViewById(R.id.tv_option)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Lets the helper take the gesture from the children once it sees a drag.
        return dragHelper!!.shouldInterceptTouchEvent(ev!!)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Refreshed on each layout: start is the first child's top-left corner, and end is its
        // right edge at the same top.
        startPoint.x = contentView!!.left
        startPoint.y = contentView!!.top
        endPoint.x = contentView!!.right
        endPoint.y = contentView!!.top
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mActionDown = true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mActionDown = false
            }
            dragHelper?.processTouchEvent(event)
        } catch (e: Exception) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace()
            }
        }
        // Always claims the event, so the rest of the gesture up to ACTION_UP reaches the helper.
        // Errors from the helper are swallowed.
        return true
    }

    /**
     * 设置滑动控件中间的文字显示内容。
     *
     * @param option 内容
     */
    fun setContentText(option: String?) {
        if (option != null && optionTextView != null) {
            optionTextView!!.text = option
        }
        // Also stops any running drag or settle.
        cancelDrag()
    }

    fun setMoveRatio(ratio: Float) {
        // Values outside the open range (0, 1), NaN included, are ignored.
        if (ratio > 0 && ratio < 1) {
            moveRatio = ratio
        }
    }

    /**
     * 设置监听事件。
     */
    fun setOnReleasedListener(listener: OnReleasedListener?) {
        releaseListener = listener
    }

    /**
     * 设置滑动控件右侧内容。
     */
    fun setRightText(txt: CharSequence?) {
        // Null or empty text hides the view with GONE.
        if (!TextUtils.isEmpty(txt)) {
            if (rightTextView != null) {
                rightTextView!!.text = txt
                rightTextView!!.visibility = VISIBLE
            }
        } else {
            if (rightTextView != null) {
                rightTextView!!.text = ""
                rightTextView!!.visibility = GONE
            }
        }
    }

    private fun cancelDrag() {
        if (dragHelper != null) {
            dragHelper!!.abort()
        }
    }

    fun clearRightText() {
        setRightText("")
    }

    /**
     * 滑动完成回调
     */
    interface OnReleasedListener {
        fun onReleased()
    }

    companion object {
        /**
         * Measured with uptimeMillis, so changes to the wall clock do not affect it.
         */
        const val MIN_RELEASE_INTERVAL_MS = 2000
    }

}
