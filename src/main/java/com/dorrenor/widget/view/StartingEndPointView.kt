/*
 * Draws a vertical route marker: a blue circle at the top, a column of small gray dots and a red
 * circle at the bottom. initAttributes picks the radii and dot count from isBigSize, and onMeasure
 * derives the size from them. onDraw walks down the canvas by translations of the same amounts.
 * With showEllipsis off, the dots are hidden and the red circle's bottom edge sits at mHeight.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenrano.api.DensityUtil
import com.dorrenor.widget.R
import kotlin.jvm.JvmOverloads

class StartingEndPointView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSubView(mContext, attrs, defStyleAttr) {

    private var bigRadius: Int? = null
    private var paint: Paint? = null
    private var dotCount: Int? = null
    private var smallRadius: Int? = null
    private var dotSpacing = DensityUtil.dp2px(mContext, 4f)
    private var showEllipsis: Boolean? = null
    private var isBigSize: Boolean? = null

    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
        paint?.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Big size uses 4 dp circles and 6 dots, otherwise 3 dp and 4 dots. This must run before
     * onMeasure and onDraw, which unwrap these values with !!.
     */
    override fun initAttributes(context: Context, attrs: AttributeSet?) {
        initPaint()
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StartingEndPointView)
        isBigSize = typedArray.getBoolean(R.styleable.StartingEndPointView_isBigSize, false)
        showEllipsis = typedArray.getBoolean(R.styleable.StartingEndPointView_showEllipsis, true)
        if (isBigSize == true) {
            bigRadius = DensityUtil.dp2px(context, 4f)
            smallRadius = DensityUtil.dp2px(context, 1f)
            dotCount = 6
        } else {
            bigRadius = DensityUtil.dp2px(context, 3f)
            smallRadius = DensityUtil.dp2px(context, 1f)
            dotCount = 4
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        paint?.color = ContextCompat.getColor(context, R.color.blue4)
        // Each step moves from one centre to the next. With radii 9 and 3, spacing 12, four dots
        // and no padding: blue at 9, dots at 33, 51, 69 and 87, red at 111, ending at 120, the
        // measured height.
        canvas?.translate(0f, bigRadius!!.toFloat() + paddingTop)
        canvas?.drawCircle(centerX, 0f, bigRadius!!.toFloat(), paint!!)
        canvas?.translate(0f, bigRadius!!.toFloat() + dotSpacing + smallRadius!!)
        paint?.color = ContextCompat.getColor(context, R.color.light_gray)
        for (i in 0 until dotCount!!) {
            if (i != 0) {
                canvas?.translate(0f, (2 * smallRadius!! + dotSpacing).toFloat())
            }
            if (showEllipsis == true) {
                canvas?.drawCircle(centerX, 0f, smallRadius!!.toFloat(), paint!!)
            }
        }
        paint?.color = ContextCompat.getColor(context, R.color.red2)
        if (showEllipsis == true) {
            canvas?.translate(0f, (bigRadius!! + dotSpacing + smallRadius!!).toFloat())
            canvas?.drawCircle(centerX, 0f, bigRadius!!.toFloat(), paint!!)
        } else {
            // The loop still translated past the dots, so restoring the saved origin lets the red
            // circle sit with its bottom edge at mHeight.
            canvas?.restore()
            canvas?.drawCircle(
                centerX,
                mHeight - bigRadius!!,
                bigRadius!!.toFloat(),
                paint!!
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width is one big diameter. Height sums two big diameters, all dot diameters, one more
        // spacing than there are dots, and top padding, matching onDraw's steps. The measure specs
        // are ignored.
        val width = bigRadius!! * 2
        val height =
            (bigRadius!! * 2 * 2) + (dotCount!! * (smallRadius!! * 2)) + ((dotCount!! + 1) * dotSpacing) + paddingTop
        setMeasuredDimension(width, height)
        centerX = width / 2f
        centerY = height / 2f
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int): View? {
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

    override fun clearCachedViews() {
        viewCache?.clear()
    }
}
