/*
 * Declares the presenter and view roles for mode settings: the presenter loads settings or sends
 * three updated values, and the view receives the response or an error.
 */
package com.fenrano.api

import com.torsavio.module.basecommon.response.driver.ModeSettingResponse
import com.bralevex.arch.mvp.BaseView

interface ModeSettingContract {

    interface Presenter  {

        fun loadModeSetting()


        fun updateMode(backList : Int,forward : Int, navigation : Int)

    }


    interface View : BaseView {

        fun onModeSettingLoaded(response: ModeSettingResponse?)

        fun showError(msg : String?)


    }

}
