package com.dorrenor.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bralevex.library.activity.R
import com.fenrano.api.DensityUtil

/**
 * A campaign's order progress: a bar filled up to the orders done of the total, with a mark and a
 * label ("10单 50元") at each step's target, in the item's calibration colour. A disabled item's
 * bar is grey.
 */
open class ActivityProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    protected var item: ProgressItem? = null
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The bar is 6dp thick; step marks use this as their radius, so they are twice as wide as the
     * bar.
     */
    private val bar = DensityUtil.dpToPx(context, 6f)
    protected val barTop = DensityUtil.dpToPx(context, 8f)

    fun setNewData(item: ProgressItem) {
        this.item = item
        // A new item can change the measured height as well as the drawing, so it asks for both
        // layout and redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is 40dp unless the parent's spec sets it exactly or caps it lower.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(DensityUtil.dp2px(context, 40f), heightMeasureSpec))
    }

    /** Where progress [value] of the total lies on the bar. */
    protected fun xOf(value: Int): Float {
        // A total of zero or less counts as 1, so the division never divides by zero.
        val total = item?.totalProgress()?.coerceAtLeast(1) ?: 1
        // The value is clamped to 0..total, so marks stay on the bar. E.g. width 300, no padding,
        // total 20, value 5: x = 75.
        return paddingLeft + (width - paddingLeft - paddingRight) * value.coerceIn(0, total) / total.toFloat()
    }

    protected open fun label(step: TargetAndReward): String =
        context.getString(R.string.camp_progress_step, step.target, step.reward)

    override fun onDraw(canvas: Canvas) {
        val item = item ?: return
        val radius = bar / 2
        paint.color = context.getColor(R.color.activity_progress_track)
        canvas.drawRoundRect(paddingLeft.toFloat(), barTop, (width - paddingRight).toFloat(), barTop + bar, radius, radius, paint)
        paint.color = context.getColor(if (item.enable()) R.color.blue_activity_item else R.color.activity_status_finish)
        // The filled part ends at the current progress. A disabled item draws it in the finished
        // grey instead of blue.
        canvas.drawRoundRect(paddingLeft.toFloat(), barTop, xOf(item.currentProgress()), barTop + bar, radius, radius, paint)
        paint.color = context.getColor(item.calibrationColor())
        paint.textSize = DensityUtil.sp2px(context, 11f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        item.data().forEach { step ->
            val x = xOf(step.target)
            // The mark is centred on the bar's middle line.
            canvas.drawCircle(x, barTop + radius, bar, paint)
            val text = label(step)
            val half = paint.measureText(text) / 2
            // The label is kept inside the view, centred no closer than half its width to either
            // edge. The lower bound keeps the range valid when the text is wider than the view.
            canvas.drawText(text, x.coerceIn(half, (width - half).coerceAtLeast(half)), barTop + bar * 2 + paint.textSize, paint)
        }
    }
}

/**
 * A cancel-rate campaign's progress: the order bar with each step's allowed cancel rate, given
 * the height in pixels; a reached step shows the driver's current point on the bar.
 */
class ActivityCancelProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ActivityProgressView(context, attrs) {

    fun bindData(item: ProgressItem, height: Int) {
        // Only a view that already has layout params takes the height. Otherwise the value is
        // dropped.
        layoutParams?.let { it.height = height }
        setNewData(item)
    }

    override fun label(step: TargetAndReward): String =
        context.getString(R.string.camp_cancel_step, step.target, step.cancelRate)

    override fun onDraw(canvas: Canvas) {
        // The base drawing goes first so the point is drawn over the bar and marks.
        super.onDraw(canvas)
        val item = item ?: return
        if (item.showCancelRateProgressPoint()) {
            paint.color = context.getColor(R.color.blue_activity_item)
            // 3dp down from barTop is the middle of the 6dp bar, so the 6dp point sits centred on
            // it.
            canvas.drawCircle(xOf(item.currentProgress()), barTop + DensityUtil.dpToPx(context, 3f), DensityUtil.dpToPx(context, 6f), paint)
        }
    }
}
