/*
 * Pairs the appeal-detail view and presenter: the presenter gets an id and a list item, and the
 * view receives that item back beside the fetched detail.
 */
package com.bralevex.library.appeal.detail.presenter

import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.appeal.list.bean.PunishDetail

class AppealDetailContract {
    interface View : MvpView {
        fun setAppealDetail(detail: PunishDetail?, punishDetail: PunishDetail?)
    }

    interface Presenter {
        fun getAppealDetail(id: Long?, punishDetail: PunishDetail?)
    }
}
