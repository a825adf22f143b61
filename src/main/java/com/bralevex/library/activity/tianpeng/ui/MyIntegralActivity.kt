/*
 * Shows a driver's points screen: a header with the current points total, an entry to the points
 * details route, a points mall entry that opens a webview, and a list of points tasks.
 * MyIntegralPresenter is built with this activity as its view, and each onResume asks it for the
 * driver info and the task list. The View callbacks setDriverIntegralData, setIntegralTaskList,
 * setEmptyView and setIntegralTaskEmpty update the screen. initView sizes the header around the
 * status bar, then sets up the list and the click listeners. onDestroy drops the presenter
 * reference, so this class's later calls through it are skipped.
 */
package com.bralevex.library.activity.tianpeng.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.DensityUtil
import com.fenrano.api.StatusBarUtil
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask
import com.bralevex.library.activity.tianpeng.ui.adapter.IntegralTaskListAdapter
import com.bralevex.library.activity.tianpeng.ui.presenter.MyIntegralContract
import com.bralevex.library.activity.tianpeng.ui.presenter.MyIntegralPresenter
import com.bralevex.library.baselibrary.base.BaseBarActivity

//我的积分
@Route(path = "/my/integral")
class MyIntegralActivity :
    BaseBarActivity(), MyIntegralContract.View {

    /**
     * Nullable so onDestroy can release it; every use here goes through ?. and becomes a no-op
     * once it is null.
     */
    private var mPresenter: MyIntegralPresenter? = MyIntegralPresenter(this)
    private val mAdapter = IntegralTaskListAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral_layout
    }

    override fun initView() {
        StatusBarUtil.instance.setStatusBarMode(this, isBarDarkMode(), isBarDarkMode())
        val statusHeight: Int = StatusBarUtil.getStatusBarHeight(this)
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        findViewById<RelativeLayout>(R.id.heade).setPadding(0, statusHeight, 0, 0)
        val layoutParams: ViewGroup.LayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The background height is the status bar height plus 195dp; for example, a 72px status
        // bar and a dpToPx result of 585 give 657px.
        layoutParams.height = statusHeight + DensityUtil.dpToPx(this, 195F).toInt()
        findViewById<ImageView>(R.id.header_bg).layoutParams = layoutParams
        initRecyclerView()
        initListener()


    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this.finish() }
        findViewById<LinearLayout>(R.id.integral_details).setOnClickListener {
            ARouter.getInstance().build("/integral/details").navigation()
        }
    }

    private fun initRecyclerView() {
        // Inflated without a parent; emptyText gets a 13dp bottom margin and the default no-tasks
        // text until a callback replaces it.
        val emptyInfo = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        val emptyText = emptyInfo?.findViewById<TextView>(R.id.emptyText)
        (emptyText?.layoutParams as LinearLayout.LayoutParams?)?.bottomMargin =
            DensityUtil.dpToPxInt(this, 13F)
        emptyText?.text = "暂无积分任务"
        mAdapter.setEmptyView(emptyInfo)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = mAdapter
    }

    override fun setIntegralTaskList(list: MutableList<IntegralTask>) {
        mAdapter.setNewData(list)
    }

    /**
     * Passing null clears the list so the adapter shows its empty view; a null or empty message
     * falls back to the default text.
     */
    override fun setEmptyView(message: String?) {
        mAdapter.setNewData(null)
        val emptyView = mAdapter.emptyView
        val emptyTextView = emptyView?.findViewById<TextView>(R.id.emptyText)
        emptyTextView?.text = if (message.isNullOrEmpty()) "暂无积分任务" else message
    }

    override fun setIntegralTaskEmpty(message: String?) {
        mAdapter.setNewData(null)
        val emptyView = mAdapter.emptyView
        val emptyTextView = emptyView?.findViewById<TextView>(R.id.emptyText)
        emptyTextView?.text = if (message.isNullOrEmpty()) "暂无积分任务" else message
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun isBarDarkMode(): Boolean = true

    override fun registerListener() {
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so the total and the task list refresh after
        // returning from the details or mall screens.
        mPresenter?.getIntegralDriverInfo()
        mPresenter?.getIntegralTaskList()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun setDriverIntegralData(info: DriverIntegralDataBean?) {
        // A null info shows 0.
        findViewById<TextView>(R.id.total_integral).text = "${info?.currentPointsCnt ?: 0}"
        // The listener is rebound on each call and captures that info; with a null or empty mall
        // URL the click does nothing.
        findViewById<LinearLayout>(R.id.integral_mall).setOnClickListener {
            if (!TextUtils.isEmpty(info?.pointsStoreUrl)) {
                val postcard = ARouter.getInstance().build("/app/webview")
                postcard.withString("r_url", info?.pointsStoreUrl)
                    .withString("r_title", "积分商城").withString("interface_name", "pointsMallBridge").navigation(this)
            }
        }
    }

}
