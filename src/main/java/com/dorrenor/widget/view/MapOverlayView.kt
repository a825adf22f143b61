/*
 * Draws a start-point bitmap at the top and, a fixed gap below it, a bitmap rendered from a
 * drawable, centred under it. initAttributes loads both bitmaps, onMeasure sizes the view from
 * them plus padding, and onDraw paints them. Both are recycled on detach and rebuilt on the next
 * attach when found recycled. Child lookups by id are cached until cleared.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.fenrano.api.DensityUtil
import com.dorrenor.widget.R
import kotlin.jvm.JvmOverloads

class MapOverlayView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSubView(mContext, attrs, defStyleAttr) {

    private var overlayBitmap: Bitmap? = null
    private var paint: Paint? = null
    private var startPointBitmap: Bitmap? = null
    private var gap = DensityUtil.dp2px(context, 5f)

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A non-null id decodes that resource and redraws; null changes nothing else. Setting the same
     * id again decodes it afresh.
     */
    @DrawableRes
    var startPointRes: Int? = null
        set(value) {
            field = value
            value?.let {
                startPointBitmap = BitmapFactory.decodeResource(resources, it)
                invalidate()
            }
        }

    private fun initPaint() {
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    /**
     * A missing bitmap counts as 0. For example, start 60, gap 15, overlay 20 and no padding give
     * 95.
     */
    private fun getContentHeight(): Int {
        val startHeight = startPointBitmap?.height ?: 0
        val overlayHeight = overlayBitmap?.height ?: 0
        return startHeight + gap + overlayHeight + paddingTop + paddingBottom
    }

    private fun getContentWidth(): Int {
        return (startPointBitmap?.width ?: 0) + paddingStart + paddingEnd
    }

    /**
     * Ignores attrs and loads the default start point, replacing any bitmap from startPointRes.
     * The !! throws if the overlay drawable is missing.
     */
    override fun initAttributes(context: Context, attrs: AttributeSet?) {
        initPaint()
        startPointBitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.ic_location_starting_point
        )
        val drawable = ContextCompat.getDrawable(context, R.drawable.shape_blue_location)!!
        overlayBitmap = createBitmapFromDrawable(drawable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The bitmaps recycled at the last detach are made again, the start point from its set id.
        if (overlayBitmap?.isRecycled == true) {
            // This resets the start point to the default, so the stored id must be applied after
            // it.
            initAttributes(context, null)
            startPointRes?.let { startPointRes = it }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startPointBitmap?.recycle()
        overlayBitmap?.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        startPointBitmap?.let { bitmap ->
            canvas?.drawBitmap(bitmap, 0f, 0f, paint)
        }
        // Centring uses integer division, so widths 41 and 20 give x = 10. y is gap pixels below
        // the start point.
        overlayBitmap?.let { overlay ->
            canvas?.drawBitmap(
                overlay,
                ((startPointBitmap!!.width - overlayBitmap!!.width) / 2).toFloat(),
                (startPointBitmap!!.height + gap).toFloat(),
                paint
            )
        }
    }

    /**
     * EXACTLY keeps the larger of the given size and the content size. AT_MOST and UNSPECIFIED use
     * the content size alone, even above the limit. Content height 95 with EXACTLY 50 gives 95.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (modeWidth) {
            MeasureSpec.EXACTLY -> mWidth = widthSize.coerceAtLeast(getContentWidth()).toFloat()
            MeasureSpec.AT_MOST -> mWidth = getContentWidth().toFloat()
            MeasureSpec.UNSPECIFIED -> mWidth = getContentWidth().toFloat()
        }
        when (modeHeight) {
            MeasureSpec.EXACTLY -> mHeight = heightSize.coerceAtLeast(getContentHeight()).toFloat()
            MeasureSpec.AT_MOST -> mHeight = getContentHeight().toFloat()
            MeasureSpec.UNSPECIFIED -> mHeight = getContentHeight().toFloat()
        }
        setMeasuredDimension(mWidth.toInt(), mHeight.toInt())
    }

    /**
     * A drawable without an intrinsic size reports -1, which createBitmap rejects, so the drawable
     * must declare a size.
     */
    private fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // Opaque drawables use RGB_565, which has no alpha. All others keep alpha in ARGB_8888.
        val config =
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * A miss stores null, which reads back as a miss, so absent ids are searched again on every
     * call.
     */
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
