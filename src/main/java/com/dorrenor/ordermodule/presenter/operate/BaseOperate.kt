/*
 * Holds the Context that step operates read strings from, and requires each to build a bottom bar.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context

/**
 * 基础操作
 */
abstract class BaseOperate(val mCtx: Context) : Operate {

    abstract fun buildHint(): BottomBar

}
