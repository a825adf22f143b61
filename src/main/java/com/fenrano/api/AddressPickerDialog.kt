/*
 * Shows a bottom-sheet dialog of scrolling columns for a four-level province/city/district/street
 * cascade whose lists come from OrderListCache by level and parent id. The constructor copies the
 * Builder settings and builds the columns and the dialog. setSelection or selectIndices may then
 * seed the indices, and show() waits until the cache reports full, loads the lists once and fills
 * each column. Scrolling a column resets the lower indices to 0, and the change listener reloads
 * the lower columns by parent id, putting a placeholder item in any level that has no data.
 * Confirm reads the texts stored per column in wheelData at the current indices and hands them to
 * listener.
 */
package com.fenrano.api

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.dorrenor.widget.R
import com.dorrenor.widget.dialog.BottomDialog

/**
 * 地址级联选择器（省/市/区/街道）。
 *
 * 使用流程：
 * 1. Builder 注入按钮文本等配置。
 * 2. `cpd.listener = object : OnSelectedFinishListener {...}` 监听最终选择。
 * 3. 可选：`cpd.setSelection("北京","北京","朝阳","")` 或 `selectIndices(0,0,0,0)` 设初始值。
 * 4. `show()` 拉数据并弹出对话框，用户滚动级联时由 [changeListener] 自动重载下级。
 *
 * wheelCount 为“滚轮列数”，与层级数一一对应。
 */
class AddressPickerDialog(private val builder: Builder) {

    /** 最终选中回调（由“确定”按钮触发） */
    var listener: OnSelectedFinishListener? = null
    private var contentView: View? = null
    /**
     * Holds one child per column in column order, so child i is what setWheelItems looks up for
     * column i.
     */
    private var wheelContainer: ViewGroup? = null
    private var textSize: Int? = null
    private var cancelText: String? = null
    private var submitText: String? = null


    /**
     * The four indices are shared by the wheel listener, setSelection/selectIndices, loadData, the
     * change listener and notifySelectedFinish; lowering a level always resets the levels beneath
     * it to 0.
     */
    private var provinceIndex = 0

    private var cityIndex = 0

    private var districtIndex = 0

    private var streetIndex = 0

    // 懒加载：不在构造阶段访问 OrderListCache；首次 show() 时再加载
    var provinces: List<PickerItem>? = null
    var cities: List<PickerItem>? = null
    var districts: List<PickerItem>? = null
    var streets: List<PickerItem>? = null
    /**
     * Set even when loadData hits an index error, so loadData runs at most once per instance.
     */
    private var loaded = false

    private var dialog: BottomDialog? = null

    /** 滚轮列数 = 层级数，默认 4（省/市/区/街道） */
    private var wheelCount = DEFAULT_WHEEL_COUNT

    private var changeListener: OnSelectionChangedListener? = null
    /**
     * Maps column number to the list last given to that column, so confirm reads what the wheel
     * actually shows, including placeholders.
     */
    private val wheelData = HashMap<Int, List<PickerItem>>()

    init {
        // applyBuilder must run first because buildView reads wheelCount and textSize when it
        // creates the columns.
        applyBuilder()
        buildView(builder.context)
        // 仅注册级联回调；不初始化任何数据（包括 provinces/cities/...）
        changeListener = OnSelectionChangedListener { provinceIdx, cityIdx, districtIdx, streetIdx ->
            var provinceId: String?
            var cityId: String?
            var districtId: String?
            var cIdx: Int
            var dIdx = districtIdx
            var sIdx = streetIdx
            try {
                // Reads level 0 straight from the cache rather than the provinces field; a
                // province index past the end throws and lands in the catch below.
                provinceId = OrderListCache.getList(0)[provinceIdx].getId()

                var cList = OrderListCache.getList(1, provinceId)

                // An empty city list is replaced by a single placeholder so that index 0 still
                // yields an id for the next level.
                if (cList.isEmpty()) cList = listOf(createPlaceholder(provinceId ?: ""))
                cIdx = cityIdx
                // Clamps a stale city index, e.g. cityIdx 3 with only 2 cities becomes 0.
                if (cIdx >= cList.size) cIdx = 0
                cityId = cList[cIdx].getId()

                var dList = OrderListCache.getList(2, cityId)

                if (dList.isEmpty()) dList = listOf(createPlaceholder(cityId ?: ""))
                if (dIdx >= dList.size) dIdx = 0
                districtId = dList[dIdx].getId()
            } catch (e: IndexOutOfBoundsException) {
                // 下标异常：各级退回第一项（无下级时取占位项），重载省列并把各级选中项重置为 0
                provinceId = OrderListCache.getList(0)[0].getId()
                cityId = (OrderListCache.getList(1, provinceId).firstOrNull() ?: createPlaceholder(provinceId ?: DEFAULT_ID)).getId()
                districtId = (OrderListCache.getList(2, cityId).firstOrNull() ?: createPlaceholder(cityId ?: "")).getId()
                setWheelItems(0, OrderListCache.getList(0).toList(), 0)
                provinceIndex = 0; cityIndex = 0; districtIndex = 0; streetIndex = 0
                dIdx = 0
                sIdx = 0
                cIdx = 0
            }

            // 按上层 id 重载下级各列，无数据时放入占位项
            val cities = OrderListCache.getList(1, provinceId)
            // Only columns 1 to 3 are redrawn here; the province column keeps its data unless the
            // catch above reset it.
            setWheelItems(1, if (cities.isEmpty()) listOf(createPlaceholder(provinceId ?: DEFAULT_ID)) else cities, cIdx)
            val districts = OrderListCache.getList(2, cityId)
            setWheelItems(2, if (districts.isEmpty()) listOf(createPlaceholder(cityId ?: "")) else districts, dIdx)
            val streets = OrderListCache.getList(3, districtId)
            setWheelItems(
                3,
                if (streets.isEmpty()) listOf(createPlaceholder(districtId ?: "")) else streets,
                sIdx
            )
        }
    }

    /** 将 Builder 上的配置回写到本类字段 */
    private fun applyBuilder() {
        // wheelCount is overwritten only when the Builder set it, otherwise DEFAULT_WHEEL_COUNT
        // stays.
        builder.wheelCount?.let { wheelCount = it }
        textSize = builder.textSize
        cancelText = builder.cancelText
        submitText = builder.submitText
    }

    /** 在 show 时准备数据（只执行一次） */
    private fun loadData() {
        // Later calls to show() reuse the lists and indices that the cascade or the setters have
        // since written.
        if (loaded) return

        try {
            logError("init")
            provinces = OrderListCache.getList(0)

            logError("mPs:" + provinces?.size)

            // The lower lists follow the indices set so far (setSelection or selectIndices, else
            // 0), so they belong to the items the columns start at.
            val pId = provinces?.get(provinceIndex)?.getId()

            logError("pId:$pId")

            cities = OrderListCache.getList(1, pId)

            logError("mCs:" + cities?.size)

            val cId = cities?.get(cityIndex)?.getId()

            logError("cId:$cId")

            districts = OrderListCache.getList(2, cId)
            logError("mAs:" + districts?.size)
            val aId = districts?.get(districtIndex)?.getId()
            logError("aId:$aId")
            streets = OrderListCache.getList(3, aId)
            logError("mTs:" + streets?.size)
        } catch (e: IndexOutOfBoundsException) {
            // The error is only printed, so lists after the failing level stay null and show()
            // skips those columns, because setWheelItems ignores null.
            e.printStackTrace()
        }
        loaded = true
    }

    /** 触发最终选择回调：根据当前索引从各列数据取出 pickerViewText 传给 listener */
    private fun notifySelectedFinish() {
        // 市/区/街道的占位项（EMPTY_TEXT）统一视为空字符串
        val province = wheelData[0]?.get(provinceIndex)?.getPickerViewText() ?: ""
        val cityText = wheelData[1]?.get(cityIndex)?.getPickerViewText() ?: ""
        // Only city, district and street are mapped from the placeholder text to an empty string;
        // the province text is passed as read.
        val city = if (cityText == EMPTY_TEXT) "" else cityText
        val districtText = wheelData[2]?.get(districtIndex)?.getPickerViewText() ?: ""
        val district = if (districtText == EMPTY_TEXT) "" else districtText
        val streetText = wheelData[3]?.get(streetIndex)?.getPickerViewText() ?: ""
        val street = if (streetText == EMPTY_TEXT) "" else streetText
        listener?.onSelectedFinish(province, city, district, street)
    }

    /** 加载数据并弹出对话框；对话框尚未创建时只创建视图 */
    fun show() {
        // The constructor already ran buildView, so dialog is normally set and this branch only
        // rebuilds the view.
        if (dialog == null) {
            buildView(builder.context)
            return
        }
        // 等待 OrderListCache 初始化完成，若尚未就绪则给提示并退出
        if (!OrderListCache.isFull()) {
            android.widget.Toast.makeText(builder.context, "数据初始化中，请稍后", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        loadData()

        logError("mPs:" + provinces?.size)
        logError("mCs:" + cities?.size)
        logError("mAs:" + districts?.size)
        logError("mTs:" + streets?.size)
        logError("" + provinceIndex + cityIndex + districtIndex + streetIndex)

        // Columns are filled in level order from the loaded lists, each at its stored index,
        // before the dialog appears.
        setWheelItems(0, provinces, provinceIndex)
        setWheelItems(1, cities, cityIndex)
        setWheelItems(2, districts, districtIndex)
        setWheelItems(3, streets, streetIndex)
        dialog?.show()
    }

    /**
     * 通过文本名设置初始选择（从缓存匹配下标并写入字段）。
     */
    fun setSelection(province: String, city: String, district: String, street: String) {
        // The texts are matched only when province, city and district are all non-empty; street is
        // not tested here.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district) && !TextUtils.isEmpty(district)) {
            applySelectedTexts(province, city, district, street)
        } else {
            logError("初始选择条目为空，忽略")
        }
    }

    /**
     * Every diagnostic in this class goes to standard error through this one method.
     */
    private fun logError(msg: String?) {
        System.err.println(msg)
    }

    /**
     * 按下标设置选择并写入字段（不经过文本匹配）。
     * 负数下标直接忽略；越界 index 会被钳位到 0。
     */
    fun selectIndices(provinceIndex: Int, cityIndex: Int, districtIndex: Int, streetIndex: Int) {
        // Any negative argument drops the whole call; no index is changed.
        if (provinceIndex >= 0 && cityIndex >= 0 && districtIndex >= 0 && streetIndex >= 0) {
            applyIndices(provinceIndex, cityIndex, districtIndex, streetIndex)
        }
    }

    private fun createPlaceholder(parentId: String): PickerItem = PlaceholderItem(parentId)

    /**
     * 占位项：id 为父 id 重复两次，避免与父 id 冲突；
     * getPickerViewText 返回 [EMPTY_TEXT]，notifySelectedFinish 时按空字符串处理。
     */
    private class PlaceholderItem(private val key: String) : PickerItem {
        // Confirm turns this text back into an empty string for city, district and street.
        override fun getPickerViewText(): String = EMPTY_TEXT

        // The id is the parent id repeated, e.g. parent "A" gives "AA", so a lookup of the next
        // level uses an id other than the parent's.
        override fun getId(): String = key + key

        override fun getParentId(): String? = key
    }

    /**
     * 构建器模式创建 AddressPickerDialog；所有 setter 链式返回 Builder，
     * 通过 build() 得到选择器。
     *
     * @param context 上下文，用于渲染对话框与底部弹窗；
     * @property wheelCount 滚轮列数 = 层级数（默认 4，省市区街 → 4 列）；
     * @property textSize 滚轮文字大小（sp）；
     * @property cancelText 取消按钮文本；
     * @property submitText 确定按钮文本；
     */
    class Builder(val context: Context) {
        /**
         * The Builder fields stay null until their setter is called; applyBuilder copies them as
         * they are, so a null text or size stays null on the dialog.
         */
        var wheelCount: Int? = null
            private set
        var textSize: Int? = null
            private set
        var cancelText: String? = null
            private set
        var submitText: String? = null
            private set

        fun setButtonTexts(cancel: String, submit: String): Builder {
            this.cancelText = cancel
            this.submitText = submit
            return this
        }

        fun setTextSize(spSize: Int): Builder {
            this.textSize = spSize
            return this
        }

        fun setWheelCount(count: Int): Builder {
            this.wheelCount = count
            return this
        }

        fun build(): AddressPickerDialog {
            return AddressPickerDialog(this)
        }
    }

    fun interface OnSelectionChangedListener {
        fun onSelectionChanged(provinceIndex: Int, cityIndex: Int, districtIndex: Int, streetIndex: Int)
    }

    /**
     * "确定"按钮触发的最终选择结果回调（非实时）。
     */
    fun interface OnSelectedFinishListener {
        fun onSelectedFinish(province: String, city: String, district: String, street: String)
    }

    companion object {
        /** 默认滚轮列数（= 级联层级数 4：省/市/区/街） */
        private const val DEFAULT_WHEEL_COUNT = 4
        /** 默认索引 */
        private const val DEFAULT_INDEX = 0
        /** 占位项显示的文本，最终结果中按空字符串处理 */
        private const val EMPTY_TEXT = "暂无数据"
        /** 省 id 为空时市列占位项使用的父 id */
        private const val DEFAULT_ID = "11"
    }

    /**
     * 创建滚轮列、BottomDialog 与两个按钮监听。
     */
    private fun buildView(context: Context) {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.layout_region_picker, null)
        wheelContainer = contentView?.findViewById<ViewGroup>(R.id.wheelContainer)

        var i = 0
        // One inflated column per wheelCount, inserted at position i so the container order
        // matches the column numbers.
        val length = wheelCount
        while (i < length) {
            val column = i
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_wheel, null)
            val wheel = itemView?.findViewById<WheelView>(R.id.option)
            wheel?.setCyclic(false)
            textSize?.let { wheel?.setTextSize(it.toFloat()) }
            // column is captured per iteration, so each listener knows which level it belongs to.
            wheel?.setOnItemSelectedListener { index ->
                when (column) {
                    // Choosing a higher level resets every lower index to 0, e.g. a new province
                    // gives city, district and street index 0.
                    0 -> { provinceIndex = index; cityIndex = 0; districtIndex = 0; streetIndex = 0 }
                    1 -> { cityIndex = index; districtIndex = 0; streetIndex = 0 }
                    2 -> { districtIndex = index; streetIndex = 0 }
                    3 -> streetIndex = index
                }

                // 按当前下标逐级重载下级数据，无数据时放入占位项
                val pId = provinces?.get(provinceIndex)?.getId()
                cities = OrderListCache.getList(1, pId)
                if (cities?.isEmpty() == true) cities = listOf<PickerItem>(createPlaceholder(pId ?: ""))

                val cId = cities?.get(cityIndex)?.getId()
                districts = OrderListCache.getList(2, cId)
                if (districts?.isEmpty() == true) districts = listOf<PickerItem>(createPlaceholder(cId ?: ""))

                val aId = districts?.get(districtIndex)?.getId()
                streets = OrderListCache.getList(3, aId)
                if (streets?.isEmpty() == true) streets = listOf<PickerItem>(createPlaceholder(aId ?: ""))

                // The change listener recomputes the same cascade from the cache and calls
                // setWheelItems for columns 1 to 3.
                changeListener?.onSelectionChanged(provinceIndex, cityIndex, districtIndex, streetIndex)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            // Every column after the first gets a 5dp start margin, and all share the width
            // equally through weight 1.
            if (i != 0) {
                lp.marginStart = DensityUtil.dp2px(builder.context, 5f)
            }
            wheelContainer?.addView(itemView, i, lp)
            i++
        }

        val cancel = contentView?.findViewById<TextView>(R.id.cancel)
        val submit = contentView?.findViewById<TextView>(R.id.submit)
        val dlg = BottomDialog(context)
        dialog = dlg
        dlg.setCustomView(
            contentView?: TextView(context)
        )

        cancel?.text = cancelText
        cancel?.bindClick {
            dialog?.dismiss()
        }
        submit?.text = submitText
        submit?.bindClick {
            // The result is sent before the dialog is dismissed, while wheelData and the indices
            // still hold the confirmed choice.
            notifySelectedFinish()
            dialog?.dismiss()
        }
    }

    private fun applySelectedTexts(province: String, city: String, district: String, street: String) {
        if (!OrderListCache.isFull()) {
            android.widget.Toast.makeText(builder.context, "数据初始化中，请稍后", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        // 按文本逐级匹配下标并加载下级数据，未匹配到时取 0
        provinces = OrderListCache.getList(0)

        // indexOfFirst returns -1 when no text matches, and maxOf turns that into 0, e.g. an
        // unknown province name selects the first province.
        provinceIndex = maxOf(provinces?.indexOfFirst { it.getPickerViewText() == province } ?: 0, 0)
        val pId = provinces?.get(provinceIndex)?.getId()
        cities = OrderListCache.getList(1, pId)

        cityIndex = maxOf(cities?.indexOfFirst { it.getPickerViewText() == city } ?: 0, 0)
        val cId = cities?.get(cityIndex)?.getId()
        districts = OrderListCache.getList(2, cId)

        districtIndex = maxOf(districts?.indexOfFirst { it.getPickerViewText() == district } ?: 0, 0)
        val aId = districts?.get(districtIndex)?.getId()
        streets = OrderListCache.getList(3, aId)

        streetIndex = maxOf(streets?.indexOfFirst { it.getPickerViewText() == street } ?: 0, 0)
    }

    /**
     * 按下标应用选择并写入字段（不经过文本匹配）。
     * 逐层 clamp 越界：下标不小于对应 list 的大小时退到 0。
     *
     * 注意：**不触发 changeListener**。
     *
     * @param provinceIdx 省级别下标（0-based）
     * @param cityIdx 市级别下标
     * @param districtIdx 区级别下标
     * @param streetIdx 街道级别下标
     */
    private fun applyIndices(provinceIdx: Int, cityIdx: Int, districtIdx: Int, streetIdx: Int) {
        if (!OrderListCache.isFull()) {
            android.widget.Toast.makeText(builder.context, "数据初始化中，请稍后", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        provinces = OrderListCache.getList(0)
        // An index at or past the list size falls back to 0, e.g. provinceIdx 40 with 34 provinces
        // becomes 0; a smaller index is kept as given.
        provinceIndex = if (provinceIdx >= (provinces?.size ?: 0)) 0 else provinceIdx

        val pId = provinces?.get(provinceIndex)?.getId()
        cities = OrderListCache.getList(1, pId)
        cityIndex = if (cityIdx >= (cities?.size ?: 0)) 0 else cityIdx

        val cId = cities?.get(cityIndex)?.getId()
        districts = OrderListCache.getList(2, cId)
        districtIndex = if (districtIdx >= (districts?.size ?: 0)) 0 else districtIdx

        val aId = districts?.get(districtIndex)?.getId()
        streets = OrderListCache.getList(3, aId)
        streetIndex = if (streetIdx >= (streets?.size ?: 0)) 0 else streetIdx
    }

    /**
     * 设置某列的数据并更新显示。
     *
     * - 当 index 越界或对应列不是 WheelView 时，记录日志后退出。
     * - 成功后记录到 [wheelData]，供确定时取值。
     *
     * @param index 列号（0-based：省/市/区/街道）
     * @param list  显示列表，为 null 或空时直接忽略
     * @param selIndex 默认选中项（当前列选中项下标）
     */
    fun setWheelItems(index: Int, list: List<PickerItem>?, selIndex: Int = 0) {
        // Null or empty lists leave the column and wheelData unchanged.
        if (list == null || list.isEmpty()) return
        if (index < 0 || index >= wheelCount) {
            logError("index 范围不正确，请检查")
            return
        }
        val target = wheelContainer?.getChildAt(index)

        // The container child itself must be the WheelView; otherwise the column is left as it was
        // and nothing is stored.
        val wheel = target as? WheelView
        if (wheel == null) {
            logError("无法获取对应ListView，返回")
            return
        }
        // Stored before the adapter is set, so notifySelectedFinish reads the same list the wheel
        // displays.
        wheelData[index] = list
        wheel.setAdapter(ArrayWheelAdapter(list))
        // selIndex is passed on without a bounds check here; callers clamp it first.
        wheel.setCurrentItem(selIndex)
    }
}
