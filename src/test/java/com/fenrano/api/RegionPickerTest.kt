package com.fenrano.api

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dorrenor.widget.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegionPickerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Region(val name: String, val code: String, val parent: String?) : PickerItem {
        override fun getPickerViewText() = name
        override fun getId() = code
        override fun getParentId() = parent
    }

    /**
     * A picker over two provinces (河北 has two cities, each with one district; only 朝阳 has a
     * street) that adds each confirmed choice to [chosen] as "province/city/district/street".
     */
    private fun pickerOverRegions(chosen: MutableList<String>): AddressPickerDialog {
        // Lists are keyed by level 0 to 3, and each item points to its parent by id.
        OrderListCache.putList(0, listOf(Region("北京", "p1", null), Region("河北", "p2", null)))
        OrderListCache.putList(1, listOf(Region("北京市", "c1", "p1"), Region("石家庄", "c2", "p2"), Region("保定", "c3", "p2")))
        OrderListCache.putList(2, listOf(Region("朝阳", "d1", "c1"), Region("长安", "d2", "c2"), Region("莲池", "d3", "c3")))
        OrderListCache.putList(3, listOf(Region("望京", "s1", "d1")))
        val picker = AddressPickerDialog.Builder(activity).setButtonTexts("取消", "确定").build()
        picker.listener = AddressPickerDialog.OnSelectedFinishListener { p, c, d, s -> chosen += "$p/$c/$d/$s" }
        return picker
    }

    /** A driver's finger drags the wheel up by one 36px row (mdpi). */
    private fun scrollOneRow(wheel: View) {
        // Moves from y 100 to 64, a 36 px drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10f, 64f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10f, 64f, 0))
    }

    @Test
    fun theProvinceChosenReloadsItsCitiesAndTheCityItsDistricts() {
        val chosen = mutableListOf<String>()
        val picker = pickerOverRegions(chosen)
        picker.show()

        val dialog = ShadowDialog.getLatestDialog()
        val wheels = dialog.findViewById<ViewGroup>(R.id.wheelContainer)
        // One row on the province wheel gives 河北. One row on the city wheel gives that province's
        // second city.
        scrollOneRow(wheels.getChildAt(0))
        scrollOneRow(wheels.getChildAt(1))
        // Without a street the last segment is empty, which leaves the trailing slash.
        dialog.findViewById<View>(R.id.submit).performClick()

        // 河北's second city and that city's district; its district has no streets.
        assertEquals(listOf("河北/保定/莲池/"), chosen)
    }

    @Test
    fun indicesChosenBeforeTheFirstShowOpenOnThatProvincesLists() {
        val chosen = mutableListOf<String>()
        val picker = pickerOverRegions(chosen)
        // Province 1, city 1 inside that province, then the first district and street.
        picker.selectIndices(1, 1, 0, 0)
        picker.show()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit).performClick()

        assertEquals(listOf("河北/保定/莲池/"), chosen)
    }

    @Test
    fun textChangesAreObservedFromTheCurrentText() {
        val field = EditText(activity).apply { setText("京A") }
        val seen = mutableListOf<String>()
        // The current text is emitted on subscribe. After dispose, nothing more is seen.
        val subscription = TextViewChangeObservable(field).subscribe { seen += it.text().toString() }
        field.setText("京A12345")
        subscription.dispose()
        field.setText("京B")
        assertEquals(listOf("京A", "京A12345"), seen)
    }
}
