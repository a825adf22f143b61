package com.bralevex.library.activity.tianpeng.ui.presenter

import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask

/**
 * 我的积分
 */
interface MyIntegralContract {

    /**
     * An empty answer and a failed read are told apart: setIntegralTaskEmpty for the first,
     * setEmptyView for the second.
     */
    interface View {

        /** The driver's points and the points-store link. */
        fun setDriverIntegralData(info: DriverIntegralDataBean?)

        /** A non-empty task list. */
        fun setIntegralTaskList(list: MutableList<IntegralTask>)

        /** The task list could not be read; message is the error's text. */
        fun setEmptyView(message: String?)

        /** The task list is empty. */
        fun setIntegralTaskEmpty(message: String?)
    }

    interface Presenter {

        fun getIntegralDriverInfo()

        fun getIntegralTaskList()
    }
}
