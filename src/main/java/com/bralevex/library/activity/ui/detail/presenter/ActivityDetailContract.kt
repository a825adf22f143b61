/*
 * Pairs the detail view with its presenter: the presenter receives an activity bean and pushes the
 * bean, its rule list and its date list to the view, and either list may be null.
 */
package com.bralevex.library.activity.ui.detail.presenter

import com.bralevex.library.activity.view.item.bean.ActivityItemBean

/**
 * 活动详情
 */
interface ActivityDetailContract{

    interface View{

        /**
         * 活动详情
         */
        fun activityDetail(data:ActivityItemBean)

        /**
         * 活动规则
         */
        fun setActivityRule(rules:List<String>?)

        /**
         * 日期
         */
        fun setActivityDate(dates:List<String>?)
    }

    interface Presenter{

        /**
         * 获取活动详情
         */
        fun getActivityDetails(data:ActivityItemBean)
    }
}
