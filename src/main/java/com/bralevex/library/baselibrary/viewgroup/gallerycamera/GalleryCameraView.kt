package com.bralevex.library.baselibrary.viewgroup.gallerycamera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.R
import com.bumptech.glide.Glide
import com.fenrano.api.DensityUtil

/**
 * A grid of photos (addresses), three a row. In the "PREVIEW_IMAGE" mode it shows the photos it
 * is given, at most [init]'s max; the modes that add photos belong to the appeal's edit screen.
 */
class GalleryCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var mode: String? = null
    private var max = 0
    private val photos = mutableListOf<String>()

    init {
        // Three columns, so each row holds up to three 96dp cells.
        layoutManager = GridLayoutManager(context, 3)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // 96dp in pixels for this screen's density, e.g. 288px at density 3.
                val size = DensityUtil.dp2px(context, 96f)
                val image = ImageView(context).apply {
                    layoutParams = LayoutParams(size, size)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The padding is 4 raw pixels, not dp.
                    setPadding(4, 4, 4, 4)
                }
                return object : ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                Glide.with(holder.itemView).load(photos[position])
                    .placeholder(R.color.activity_progress_track).into(holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = photos.size
        }
    }

    /** [tag] names the gallery; [editable] belongs to the adding modes. */
    fun init(tag: String, mode: String, editable: Boolean, max: Int) {
        // This is the View tag, so the gallery can be found with findViewWithTag.
        this.tag = tag
        this.mode = mode
        this.max = max
    }

    fun setNewData(list: List<String>?) {
        photos.clear()
        // Photos beyond max are dropped, and max 0 (before init) shows none; any mode but
        // PREVIEW_IMAGE leaves the grid empty.
        if (mode == "PREVIEW_IMAGE") list?.take(max)?.let { photos.addAll(it) }
        adapter?.notifyDataSetChanged()
    }
}
