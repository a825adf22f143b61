/*
 * Base view that passes its XML attributes to a subclass hook during construction, records its
 * size and center on each size change, and caches findViewById results by id.
 */
package com.dorrenor.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class BaseSubView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {
    val TAG: String = this.javaClass.simpleName

    internal var mWidth = 0f
    internal var mHeight = 0f

    var centerX = 0f
    var centerY = 0f


    /**
     * initAttributes runs inside this superclass initializer, before any subclass property
     * initializers, so an override cannot rely on them.
     */
    init {
        initAttributes(mContext, attrs)
    }

    protected abstract fun initAttributes(context: Context, attrs: AttributeSet?)


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        centerX = w.toFloat() / 2
        centerY = h.toFloat() / 2
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int) : View? {
        viewCache = viewCache ?: hashMapOf()
        // getOrPut treats a stored null as missing, so an id with no view is looked up again on
        // every call.
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }

    open fun clearCachedViews() {
        viewCache?.clear()
    }
}
