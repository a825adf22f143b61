/*
 * Shows the details of one activity passed in through the intent: its city list, an info view, a
 * list of dates and a list of rules. The presenter is built at construction and given the parceled
 * bean from initData. It then calls back activityDetail, setActivityDate and setActivityRule in
 * turn, all synchronously. Both lists use the same adapter type, with one string per row. The
 * presenter reference is dropped in onDestroy, so any later call through it does nothing.
 */
package com.bralevex.library.activity.ui.detail

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.detail.adapter.ActivityRuleAdapter
import com.bralevex.library.activity.ui.detail.presenter.ActivityDetailContract
import com.bralevex.library.activity.ui.detail.presenter.ActivityDetailPresenter
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.baselibrary.base.BaseBarActivity
import kotlinx.android.synthetic.main.activity_detail.*

@Route(path = "/activity/detail")
class ActivityDetailActivity : BaseBarActivity(), ActivityDetailContract.View {

    // Set in init and cleared in onDestroy; every use goes through a safe call.
    private var mPresenter: ActivityDetailPresenter?

    private val adapter by lazy {
        ActivityRuleAdapter()
    }

    // A second instance of the same adapter type, bound to date_list while the first feeds
    // rule_list.
    private val dateAdapter by lazy {
        ActivityRuleAdapter()
    }

    private var data: ActivityItemBean? = null

    init {
        mPresenter = ActivityDetailPresenter(this)
    }

    override fun getBarTitle(): String = "活动详情"

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView() {
    }

    override fun isBarDarkMode(): Boolean = true

    override fun registerListener() {
    }

    override fun getNavigationIcon(): Int = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        rule_list.layoutManager=LinearLayoutManager(this)
        rule_list.adapter=adapter

        date_list.layoutManager=LinearLayoutManager(this)
        date_list.adapter=dateAdapter

        // If the extra is missing, data stays null, so no presenter call is made and both lists
        // stay empty.
        data = intent.getParcelableExtra("EXTRA_DATA")
        data?.apply {
            activityDetail = true
            inCard=false
            mPresenter?.getActivityDetails(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mToolbar?.let {
            it.title = data?.title
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.let {
            mPresenter = null
        }
    }

    /**
     * 活动详情
     */
    override fun activityDetail(data:ActivityItemBean) {
        city_list.text=data.cityNameList

        // This flag is set on the bean before activity_info reads the bean in initData.
        data.maxLines=true
        activity_info.initData(data)
    }

    /**
     * 活动日期
     */
    override fun setActivityDate(dates: List<String>?) {
        dateAdapter.setNewData(dates)
    }

    /**
     * 活动规则
     */
    override fun setActivityRule(rules: List<String>?) {
        // A null or empty list hides the whole rule section, and the adapter keeps whatever rows
        // it had before.
        if (rules.isNullOrEmpty()){
            activity_rule_root.visibility= android.view.View.GONE
        }else{
            activity_rule_root.visibility= android.view.View.VISIBLE
            adapter.setNewData(rules)
        }
    }
}
