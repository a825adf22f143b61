package com.bralevex.library.appeal.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.fenrano.api.toDateText
import com.fenrano.api.toTimeText

/** The punishment an appeal is about: its type, time and text (whole on a detail, else 2 lines). */
class AppealInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Inflates into this view itself, so the layout's ids are found here by findViewById.
        inflate(context, R.layout.view_appeal_info, this)
    }

    fun setNewData(data: PunishDetail, detail: Boolean) {
        findViewById<TextView>(R.id.punish_type).text = data.punishTypeName
        // No date leaves the text empty; otherwise date and time are joined by one space.
        findViewById<TextView>(R.id.punish_date).text = data.punishDate?.let { "${it.toDateText()} ${it.toTimeText()}" }
        findViewById<TextView>(R.id.punish_content).apply {
            // Int.MAX_VALUE lifts the limit; the list form cuts the text at two lines.
            maxLines = if (detail) Int.MAX_VALUE else 2
            text = data.punishContent
        }
    }
}
