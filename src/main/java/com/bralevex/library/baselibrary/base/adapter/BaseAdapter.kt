package com.bralevex.library.baselibrary.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The app's list adapter: one row layout, rows bound by convert. */
abstract class BaseAdapter<T, K : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, K>(layoutResId)
