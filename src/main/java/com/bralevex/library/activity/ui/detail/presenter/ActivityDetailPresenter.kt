/*
 * Loads nothing itself: it forwards the given bean to the view, then its durationList as dates and
 * its require list as rules, in that order.
 */
package com.bralevex.library.activity.ui.detail.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

class ActivityDetailPresenter(private val mViewer:ActivityDetailContract.View):ActivityDetailContract.Presenter{


    override fun getActivityDetails(data: ActivityItemBean) {
        mViewer.activityDetail(data)
        mViewer.setActivityDate(data.durationList)
        mViewer.setActivityRule(data.require)
    }
}
