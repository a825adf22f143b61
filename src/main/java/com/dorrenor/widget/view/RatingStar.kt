/*
 * Shows a row of starCount stars and lets a touch set how many are filled. onMeasure computes the
 * star size and left offset. onDraw uses them to place each star, and starForX uses them to turn a
 * touch x into a star number. A tap on ACTION_DOWN goes through setStarNumber, which notifies the
 * listener and redraws. Touches get default handling unless canClick is set. The gap, count,
 * drawables and clickability are read once in init.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fenrano.api.DensityUtil
import com.dorrenor.widget.R
import kotlin.jvm.JvmOverloads
import kotlin.math.min

class RatingStar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private val initialized = true
    private var starSize = 0
    /**
     * Number of filled stars; 0 means none are filled.
     */
    private var starNumber = 0
    private var starDistance = 0
    private var emptyDrawable: Drawable? = null
    private var notBadDrawable: Drawable? = null
    private var badDrawable: Drawable? = null
    private var starCount = 5
    private var canClick = false
    private var onChangeListener: OnChangeListener? = null
    private var leftOffset = 0

    init {
        init(context, attrs)
    }

    /**
     * context!! throws for a null context. The starDistance dimension is truncated to whole
     * pixels, and the typed array is recycled once read.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        isClickable = true
        val typedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.RatingStar)
        starDistance =
            typedArray.getDimension(R.styleable.RatingStar_starDistance, 0f).toInt()
        starCount = typedArray.getInteger(R.styleable.RatingStar_starCount, 5)
        emptyDrawable = typedArray.getDrawable(R.styleable.RatingStar_starEmpty)
        notBadDrawable = typedArray.getDrawable(R.styleable.RatingStar_starNotBad)
        badDrawable = typedArray.getDrawable(R.styleable.RatingStar_starBad)
        canClick = typedArray.getBoolean(R.styleable.RatingStar_clickAble, false)
        typedArray.recycle()
    }

    // Maps a touch x position to a star number from 1 to starCount.
    private fun starForX(x: Int): Int {
        // Each boundary is a star's right edge plus half a gap. With leftOffset 0, size 40 and
        // distance 10, star 1 reaches x = 45 and star 2 reaches 95. Past the fifth star each star
        // keeps the same width and gap, and no x maps beyond starCount.
        return when {
            x <= leftOffset + starSize + starDistance / 2 -> 1
            x > leftOffset + starSize + starDistance / 2 && x <= leftOffset + starSize * 2 + starDistance / 2 * 3 -> 2
            x > leftOffset + starSize * 2 + starDistance / 2 * 3 && x <= leftOffset + starSize * 3 + starDistance / 2 * 5 -> 3
            x > leftOffset + starSize * 3 + starDistance / 2 * 5 && x <= leftOffset + starSize * 4 + starDistance / 2 * 7 -> 4
            x > leftOffset + starSize * 4 + starDistance / 2 * 7 && x <= leftOffset + starSize * 5 + starDistance / 2 * 8 -> 5
            else -> (x - leftOffset + starDistance / 2 - 1) / (starSize + starDistance) + 1
        }.coerceAtMost(starCount)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All three drawables must be set, or nothing is drawn.
        if (notBadDrawable == null || emptyDrawable == null || badDrawable == null) {
            return
        }
        // Empty stars are drawn first and filled ones over them. Star i starts at leftOffset +
        // (starSize + starDistance) * i, so offset 0, size 40 and gap 10 put the third star at
        // 100.
        for (i in 0 until starCount) {
            val drawable = emptyDrawable
            val left = leftOffset + (starSize + starDistance) * i
            drawable!!.setBounds(left, 0, left + starSize, starSize)
            drawable.draw(canvas)
        }
        // The first starNumber stars get the notBad drawable; the first one is drawn outside the
        // loop.
        if (starNumber > 0) {
            var drawable: Drawable = notBadDrawable!!
            val left = leftOffset
            drawable.setBounds(left, 0, left + starSize, starSize)
            drawable.draw(canvas)
            for (i in 1 until starNumber) {
                drawable = notBadDrawable!!
                val starLeft = leftOffset + (starSize + starDistance) * i
                drawable.setBounds(starLeft, 0, starLeft + starSize, starSize)
                drawable.draw(canvas)
            }
        }
    }

    /**
     * Stars fit a 302 dp row, centred by leftOffset when the view is wider; otherwise they span
     * the full width from 0. Either way each star is square and no taller than the view. Take
     * width 1000, row 900, height 100, gap 10 and five stars: the offset is 50 and the size is
     * min(100, (900 - 40) / 5 = 172) = 100.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val normalWidth = DensityUtil.dp2px(context, 302f)
        val remainWidth = widthSize - normalWidth
        if (remainWidth > 0) {
            starSize =
                min(heightSize, (normalWidth - starDistance * (starCount - 1)) / starCount)
            leftOffset = remainWidth / 2
        } else {
            leftOffset = 0
            starSize =
                min(heightSize, (widthSize - starDistance * (starCount - 1)) / starCount)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canClick) {
            return super.onTouchEvent(event)
        }
        // x is clamped to the view, so starForX never sees a negative or off-view position.
        var x = event.x.toInt()
        if (x < 0) {
            x = 0
        }
        if (x > measuredWidth) {
            x = measuredWidth
        }
        // Only ACTION_DOWN sets a rating; other actions are still consumed by returning true.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val number = starForX(x)
                if (number <= starCount && number >= 0) {
                    // A result of 0, possible only when starCount is 0, is raised to 1.
                    setStarNumber(if (number > 0) number else 1)
                }
            }
        }
        return true
    }

    fun getCanClick(): Boolean {
        return canClick
    }

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    fun getOnChangeListener(): OnChangeListener? {
        return onChangeListener
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        onChangeListener = listener
    }

    fun getStarNumber(): Int {
        return starNumber
    }

    /**
     * The listener hears every call, including touches and repeats of the current value, before
     * the redraw. The value is stored and passed on as given.
     */
    fun setStarNumber(value: Int) {
        starNumber = value
        if (onChangeListener != null) {
            onChangeListener!!.onStarChanged(value)
        }
        invalidate()
    }

    interface OnChangeListener {
        fun onStarChanged(value: Int)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A lookup that finds nothing stores null, so that id is searched again on each call. Found
     * views stay until clearViewCache.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
