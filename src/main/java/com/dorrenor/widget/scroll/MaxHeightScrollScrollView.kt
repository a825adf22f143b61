/*
 * Caps a ScrollView's height at maxHeight, which comes from XML or from the content. When the size
 * changes and the first child is a TextView, onSizeChanged sets the cap to five of that child's
 * lines and posts requestLayout. onMeasure then turns the height spec into AT_MOST maxHeight.
 */
package com.dorrenor.widget.scroll

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import com.fenrano.api.DensityUtil
import com.dorrenor.widget.R
import kotlin.math.ceil

/**
 * @desc: 有最大高度属性的ScrollView，一般用来放置内容超过指定行数，则需要滚动的地方
 * 最大高度是按照5行换行算的，可以根据实际需求调整
 * 这个类需要在控件添加到Window之后才会有效果，因为需要有内容才知道内容的行高，这么写只适合在代码中用，
 * 如果在xml中用则需要获得适当时机改成代码设置高度
 */
public class MaxHeightScrollScrollView : ScrollView{

    /**
     * Cap in pixels. onMeasure applies it only when it is above zero, so the default -1 leaves the
     * height free.
     */
    var maxHeight: Int = -1
        private set

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (childCount > 0) {
            val child = getChildAt(0)
            if (child is TextView) {
                val lineCount = child.lineCount
                val textPaint = TextPaint()
                textPaint.textSize = DensityUtil.sp2px(context, 14f).toFloat()
                val fontMetrics = textPaint.fontMetrics
                val lineHeight = ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toFloat()
                // 集体高度，除了文字，也可能有padding，margin之类的属性，根据实际需求看看是否需要做计算
                val totalHeight: Float = ((child.measuredHeight.toFloat() - lineHeight * lineCount) / lineCount + lineHeight)
                // totalHeight reduces to measuredHeight / lineCount: 300 px over 10 lines gives
                // 30, so height is 150. Zero lines give Infinity or NaN, which toInt turns into
                // Int.MAX_VALUE or 0.
                val height = (totalHeight * 5).toInt()
                // A repeat size change with the same line height asks for no further layout.
                if (height != maxHeight) {
                    maxHeight = height
                    // Measured again after this layout pass, which drops a request made during it.
                    post { requestLayout() }
                }
            }
        }
    }

    /** The height is capped at maxHeight once one is known (from XML, or from the text's lines). */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        // An UNSPECIFIED spec, or any bound larger than the cap, becomes AT_MOST maxHeight.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightScrollScrollView)
        // match_parent and wrap_content read as negative values and keep the cap off.
        maxHeight = array.getLayoutDimension(R.styleable.MaxHeightScrollScrollView_maxHeight, maxHeight)
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)
}
