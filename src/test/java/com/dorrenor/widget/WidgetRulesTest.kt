package com.dorrenor.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorrenor.widget.dialog.BottomSelectDialog
import com.dorrenor.widget.glide.ImageLoader
import com.dorrenor.widget.scroll.MaxHeightScrollScrollView
import com.dorrenor.widget.slide.SlideRightView
import com.dorrenor.widget.view.MapOverlayView
import com.dorrenor.widget.view.RatingStar
import com.dorrenor.widget.view.StartingEndPointView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun exactly(px: Int) = MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY)

    /**
     * A single ACTION_DOWN at y 10, inside the star row's height.
     */
    private fun touch(stars: RatingStar, x: Float) =
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))

    @Test
    fun aTouchRatesByTheStarUnderIt() {
        val heard = mutableListOf<Int>()
        // Five 60px stars side by side on a 302px row (mdpi).
        val stars = RatingStar(activity).apply {
            setCanClick(true)
            setOnChangeListener(object : RatingStar.OnChangeListener {
                override fun onStarChanged(value: Int) { heard += value }
            })
            measure(exactly(302), exactly(60))
        }
        // Five 60 px stars span 0 to 300, so 150 falls in the third. -20, left of the row, gives
        // 1, and 290 gives 5.
        touch(stars, 150f)
        touch(stars, -20f)
        touch(stars, 290f)
        assertEquals(listOf(3, 1, 5), heard)
        // The rating keeps the last touch.
        assertEquals(5, stars.getStarNumber())
    }

    @Test
    fun aTouchRatesWithinTheRowsOwnStarCount() {
        fun stars(count: Int, width: Int, height: Int) = RatingStar(activity,
            Robolectric.buildAttributeSet().addAttribute(R.attr.starCount, "$count").build()).apply {
            setCanClick(true)
            measure(exactly(width), exactly(height))
        }
        // Three 60px stars centred on a 600px row: a tap at its right end is the third.
        val three = stars(3, 600, 60)
        touch(three, 590f)
        assertEquals(3, three.getStarNumber())
        // Seven 40px stars on 302px: the seventh spans 240 to 280.
        val seven = stars(7, 302, 40)
        touch(seven, 270f)
        assertEquals(7, seven.getStarNumber())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun longTextScrollsWithinFiveLinesHeight() {
        // NATIVE graphics make the text measure real line heights.
        val text = TextView(activity).apply { text = (1..20).joinToString("\n") { "line $it" } }
        val scroll = MaxHeightScrollScrollView(activity).apply { addView(text) }
        activity.setContentView(scroll, ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Twenty lines capped at about a quarter of their height, five lines' worth, within 5 px.
        assertEquals(text.height / 4.0, scroll.height.toDouble(), 5.0)
        assertEquals(scroll.maxHeight, scroll.height)
    }

    @Test
    fun routeMarksMeasureToWhatTheyDraw() {
        val wrap = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)
        // The 24px start point, a 5dp gap and the 12dp location dot under it.
        val overlay = MapOverlayView(activity).apply { measure(wrap, wrap) }
        assertEquals(24, overlay.measuredWidth)
        // 24 + 5 + 12 = 41 px at mdpi, where 1dp is 1 px.
        assertEquals(24 + 5 + 12, overlay.measuredHeight)
        // Two 3dp circles and four 1dp dots, 4dp apart.
        val points = StartingEndPointView(activity).apply { measure(wrap, wrap) }
        assertEquals(6, points.measuredWidth)
        // Two 6 px circles make 12, four 2 px dots make 8, and five 4 px gaps make 20. The width
        // is one circle's 6 px.
        assertEquals(12 + 8 + 5 * 4, points.measuredHeight)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRouteMarkShownAgainDrawsItsLocationDot() {
        val overlay = MapOverlayView(activity)
        activity.setContentView(overlay)
        activity.setContentView(TextView(activity))
        // Attached, detached and attached again, the view must still draw its dot.
        activity.setContentView(overlay)
        // The bitmap matches the measured 24 by 41. The dot spans 29 to 41, so (12, 35) is its
        // centre.
        val drawn = Bitmap.createBitmap(24, 41, Bitmap.Config.ARGB_8888)
        overlay.draw(Canvas(drawn))
        assertEquals(Color.parseColor("#3F7CFF"), drawn.getPixel(12, 35))
    }

    @Test
    fun aSlideBarMadeInCodeLaysOutWithItsText() {
        val bar = SlideRightView(activity)
        activity.setContentView(bar, ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idle()
        bar.setContentText("slide")
        // computeScroll is called directly on a bar made in code, with no attributes inflated.
        bar.computeScroll()
        assertEquals("slide", bar.findViewById<TextView>(R.id.tv_option).text.toString())
    }

    @Test
    fun aPickedRowIsReportedAndClosesTheList() {
        val picked = mutableListOf<String>()
        val dialog = BottomSelectDialog(activity)
        dialog.showItems(listOf("拍照", "相册"), object : BottomSelectDialog.ItemClickListener {
            override fun itemClick(item: String, position: Int) { picked += "$position $item" }
        }).show()
        assertTrue(dialog.isShowing)
        (dialog.getContentView() as ViewGroup).getChildAt(1).performClick()
        assertEquals(listOf("1 相册"), picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureReplacesItsPlaceholderOnceLoaded() {
        val picture = File(activity.cacheDir, "picture.png")
        picture.outputStream().use {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val image = ImageView(activity)
        activity.setContentView(image, ViewGroup.LayoutParams(16, 16))
        ImageLoader.loadDefault(image, picture.absolutePath, R.drawable.ic_warn)
        // The placeholder is set at once, before loading finishes.
        assertTrue(image.drawable != null)
        var shown: Bitmap? = null
        // Up to 50 rounds of 100 ms looper time plus 100 ms real sleep, about 10 s, for the
        // background decode.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Accepts only a 16 px wide bitmap, the size of the written file.
            shown = (image.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width == 16 }
            if (shown != null) break
            Thread.sleep(100)
        }
        assertEquals(Color.RED, shown!!.getPixel(8, 8))
    }
}
