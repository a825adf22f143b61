/*
 * Shows the list of activities on one page of the main screen and reloads it each time that page
 * becomes visible. Setup is deferred to onFirstUserVisible, which builds the adapter and creates
 * an ActivityListLoader bound to this fragment. setActivities and setEmptyView apply load results
 * to the adapter. onPageSelected records the selected tab, and onResume and onPause replay the
 * visibility hint, so a resume triggers a reload only when the recorded tab is
 * MainTabState.TAB_SECOND.
 */
package com.torsavio.module.business.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrano.api.ActivityListLoader
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.main.MainPageSelectListener
import com.torsavio.module.business.ui.activity.main.MainTabState
import com.torsavio.module.business.ui.view.HomePageItemDecoration
import com.bralevex.library.activity.ui.list.adapter.ActivityListAdapter
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions

class HomePageActivityFragment : BaseKoinFragment(), MainPageSelectListener {
    private var presenter: ActivityListLoader? = null
    /**
     * Set only in onFirstUserVisible; setActivities and setEmptyView throw if they are called
     * before that.
     */
    private lateinit var mAdapter: ActivityListAdapter
    /**
     * Index of the main page last reported through onPageSelected; it starts at 0 and is compared
     * with MainTabState.TAB_SECOND when the page becomes visible.
     */
    private var currentPage = 0

    private fun initAdapter() {
        val context: Context = requireContext()
        mAdapter = ActivityListAdapter(context, true, null)
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        val inflater = LayoutInflater.from(context)
        // The default text set below is also the fallback that setEmptyView uses for a null or
        // empty message.
        val emptyView = inflater.inflate(R.layout.layout_empty_view, null)
        val ivEmpty = emptyView?.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty?.setImageResource(R.drawable.ic_empty_activity)
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
        tvEmpty?.text = "暂无最新活动"
        mAdapter.emptyView = emptyView
        mAdapter.onItemClickListener = ActivityItemClickListener

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(HomePageItemDecoration())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

    }

    private fun initPresenter() {
        // The loader receives this fragment, together with lxApi from the base fragment.
        presenter = ActivityListLoader(this, lxApi)
    }

    private fun initView() {
        initAdapter()
    }

    fun setActivities(activities: List<ActivityItemBean>?) {

        mAdapter.setNewData(activities)
    }

    fun refreshActivities() {
        // This is a no-op until onFirstUserVisible has created the presenter, so a resume before
        // first visibility loads nothing.
        presenter?.loadActivityList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_homepage_activity, null)
    }

    override fun onFirstUserVisible() {
        initView()
        initPresenter()
    }

    override fun onPageSelected(index: Int) {
        currentPage = index
    }

    /**
     * Routes the lifecycle through setUserVisibleHint, so pause and resume behave like the page
     * being hidden and shown.
     */
    override fun onPause() {
        super.onPause()
        setUserVisibleHint(false)
    }

    override fun onResume() {
        super.onResume()
        setUserVisibleHint(true)
    }

    fun setEmptyView(msg: String?) {
        // Clearing the data makes the adapter show its empty view, whose text is then replaced
        // with msg or the default.
        mAdapter.setNewData(null)
        val emptyView = mAdapter.emptyView
        val tvEmpty = emptyView?.findViewById<TextView>(R.id.tv_empty)
        tvEmpty?.text = if (msg.isNullOrEmpty()) "暂无最新活动" else msg
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // A visible hint on any other recorded tab leaves the list unchanged.
            if (currentPage == MainTabState.TAB_SECOND) {
                refreshActivities()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A single shared listener, so it keeps no reference to a fragment; it depends only on the
     * adapter and the position it is given.
     */
    internal object ActivityItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View?,
            position: Int
        ) {
            // Hands the click to ViewClickAspect.checkDelay as a wrapped advice instead of
            // navigating directly.
            ViewClickAspect.aspectOf().checkDelay(HomePageActivityFragmentClickAdvice(arrayOf(this, adapter, view, Conversions.intObject(position), ClickJoinPoints.of(this, "onItemClick", adapter, view, position))).linkClosureAndJoinPoint(69648))
        }

        /**
         * Casts the row at position to ActivityItemBean and routes to "/activity/detail", passing
         * the bean as the parcelable "EXTRA_DATA" extra.
         */
        @JvmStatic
        fun handleItemClick(listener: ActivityItemClickListener, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int, joinPoint: JoinPoint) {
            val data = adapter.data[position] as ActivityItemBean

            ARouter.getInstance().build("/activity/detail")
                .withParcelable(
                    "EXTRA_DATA", data
                )
                .navigation()
        }
    }
}
