/*
 * Runs the app's home screen: the bottom bar starts and ends work, and the screen shows today's
 * order summary, the latest system message and a grid of tool shortcuts. MainPresenter is created
 * in initData and handles work state, starting and ending work, and fetching today's summary;
 * showTodaySummary, onMessagesLoaded and showTools are not called in this file and take their data
 * from outside. One-off start-up work waits in a MessageQueue idle handler until the main thread
 * is first idle. Each onResume that follows an onStop restores work state and starts a six-minute
 * summary refresh, which stops again at ON_STOP. Push messages and the points-store link arrive as
 * intent extras, both through dealIntent and onNewIntent, and are handled in handleIntentPush.
 */
package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.SpannableStringBuilder
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrano.api.AppSettingsHelper
import com.fenrano.api.CommonHelper
import com.fenrano.api.MainPresenter
import com.fenrano.api.OverlayPermissionUtil
import com.fenrano.api.PushMessageHandler
import com.fenrano.api.SessionManager
import com.fenrano.api.StartupTracker
import com.fenrano.api.UrlParamsUtil
import com.fenrano.api.ViewClickBinder
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.entity.MessageEntityJsonAdapter
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.main.MainTabState
import com.torsavio.module.business.ui.adapter.GridLayoutViewDecoration
import com.torsavio.module.business.ui.adapter.HomePageToolsAdapter
import com.torsavio.module.business.ui.dialog.GrantPermissionDialog
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.dorrenor.widget.toast.ToastHelper
import com.dorrenor.widget.view.HomeBottomBar
import com.bralevex.library.activity.tianpeng.ui.http.IntegralApiManager
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.assist.Assistor
import com.bralevex.library.assist.emulator.EmulatorCheckCallback
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.crash.CrashUtil
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.oss.OssFactory
import com.bralevex.library.baselibrary.rpc.RpcImplManager
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.recoder.ui.dialog.RecorderPermissionDialog
import com.bralevex.library.aop.aspect.ClickJoinPoints
import com.bralevex.library.aop.aspect.ViewClickAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.tts.config.TtsConfig
import com.bralevex.library.util.device.BatteryUtil
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.util.storage.SPUtil

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity is its own CoroutineScope on the main dispatcher under mJob, so coroutines launched
 * here, such as the one in initTts, are cancelled when onDestroy cancels mJob.
 */
@Route(path = "/app/home")
class MainActivity : BaseKoinActivity(), CoroutineScope {

    companion object {
        /**
         * Passed to startActivityForResult in openMessages and matched in onActivityResult to
         * learn whether the user read their messages.
         */
        const val REQUEST_CODE_MESSAGES: Int = 100
        const val ORDER_ACCEPT_KEY = "KEY_ORDER_ACCEPT"
        /**
         * Intent extra holding a push message as JSON; handleIntentPush parses it with
         * MessageEntityJsonAdapter.
         */
        const val MESSAGE_PUSH_KEY = "KEY_MESSAGE_PUSH"
        const val MESSAGE_IS_SPEECH_KEY = "KEY_MESSAGE_IS_SPEECH"
        /**
         * Milliseconds within which a second back press closes the screen; see onBackPressed.
         */
        const val BACK_PRESS_INTERVAL = 2000
    }

    /**
     * Created in initRecyclerViewAdapter but attached to rv_tools only in showTools, once tool
     * data has arrived.
     */
    private var toolsAdapter: HomePageToolsAdapter? = null
    private val handleWork by viewModel<HandleWorkViewModel>()

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel its siblings; onDestroy
     * cancels it together with all children.
     */
    private val mJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * Assigned in initData; onResume, onDestroy and BottomBarListener all read it, so they rely on
     * initData having run first.
     */
    private lateinit var mPresenter: MainPresenter

    private var latestMessage: SystemMessage? = null
    /**
     * Zero at first, so the first back press always falls outside the interval and only shows the
     * exit toast.
     */
    private var lastBackPressTime: Long = 0

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_account
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing person-center activity to the
            // front instead of stacking a new one.
            JumpUtil.gotoPath(
                "/person/center",
                flags = listOf(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            )
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_main

    override fun isBarDarkMode(): Boolean {
        return true
    }

    // Deferred start-up work, run once when the main queue first becomes idle
    private val idleHandler = MessageQueue.IdleHandler {
        // The three callbacks passed to updateSts are empty, so its result has no effect on this
        // screen.
        OssFactory.updateSts(
            {},
            {},
            {}
        )

        CrashUtil.uploadFDs(BaseApplication.getAppContext())
        AppUpdate.instance().checkUpdate(this@MainActivity, false)
        checkBatteryOptimization()
        initTts()
        showGrantPermissionDialogIfNeeded()
        checkDeviceSafety()
        // Returning false makes MessageQueue drop this handler after its first run; onDestroy
        // still removes it in case the queue never went idle.
        false
    }

    override fun initView() {
        initRecyclerView()
        mainCardView.initFragments(supportFragmentManager)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter gets this activity and lxApi; initialize must follow at once, because the
        // other calls on mPresenter assume it has run.
        mPresenter = MainPresenter(this, lxApi)
        mPresenter.initialize(this, handleWork)
        // The work in idleHandler waits until the main thread has no pending messages.
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    override fun dealIntent(intent: Intent) {
        // Shares handleIntentPush with onNewIntent, so the launch intent and later intents are
        // handled the same way.
        handleIntentPush(intent)
    }


    override fun getBarTitle(): String? {
        return getString(R.string.app_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These steps run before super.onCreate. The tab index comes from the "tabIndex" key
        // written in onSaveInstanceState; with no saved state the first tab, 0, is used.
        RpcImplManager.init(lxApi)
        SessionManager.getInstance().setUnknownPassiveStatus()
        MainTabState.currentPage = savedInstanceState?.getInt("tabIndex") ?: 0
        super.onCreate(savedInstanceState)
        refreshNavRedTip()
        mToolbar?.setMenuIcon(R.drawable.ic_messages)
        // The toolbar menu icon records a statistics event and opens the message list, like the
        // latest-message row.
        mToolbar?.setMenuIconListener {
            UmengUtil.stat(R.string.umeng_click_msg)
            openMessages()
        }
    }

    override fun onResume() {
        super.onResume()
        // needRefresh is reset only in onStop, so a resume after a pause alone, such as a dialog
        // over this activity, skips this block; the periodic sync runs on until onStop.
        if (needRefresh) {
            // Presenter work state is restored first, then the refresh starts and the toolbar dot
            // and bottom-bar status are updated from the session.
            mPresenter.restoreWorkState()
            needRefresh = false
            startPeriodicSync()
            refreshToolbarRedTip()
            refreshWorkStatus()
        }
    }

    /**
     * Starts true so that the first onResume after creation runs the refresh block.
     */
    private var needRefresh = true

    override fun onStop() {
        super.onStop()
        needRefresh = true
    }

    override fun registerListener() {
        bottomBar.mBottomViewListener = BottomBarListener(this)
        // The latest-message row may be missing from the layout, so the binding is skipped when it
        // is null.
        ll_latest_message?.let {
            ViewClickBinder.bindClick(it) {
                openMessages()

            }
        }
        mainCardView.registerListener()
    }

    /**
     * Holds the activity so bottom-bar clicks can reach its presenter and its permission request.
     */
    private class BottomBarListener constructor(val activity: MainActivity) :
        HomeBottomBar.BottomBarListener {

        override fun onMiddleClick() {
            UmengUtil.stat(R.string.umeng_click_start_car)
            // Work starts only from the granted callback; if either permission is denied,
            // startWork is not called.
            activity.requestLocationAndRecordPermissions {
                activity.mPresenter.startWork(activity, true)
            }
        }

        override fun onLeftClick() {
            JumpUtil.gotoPath("/person/mode_setting")
        }

        override fun onRightClick() {
            UmengUtil.stat(R.string.umeng_click_end_car)
            activity.mPresenter.refreshWork(activity)
        }

    }

    fun refreshWorkStatus() {
        // Only ONLINE shows the working state; OFFLINE and any other status, including an unset
        // one, show not working.
        when (SessionManager.getInstance().workStatus) {
            UserEntity.WorkStatus.ONLINE -> {
                bottomBar?.setWorkStatus(true)
            }
            UserEntity.WorkStatus.OFFLINE -> {
                bottomBar?.setWorkStatus(false)
            }
            else -> {
                bottomBar?.setWorkStatus(false)
            }
        }
    }

    fun refreshMainCard() {
        mainCardView?.refresh()
    }

    private fun initRecyclerView() {
        initRecyclerViewAdapter()
    }

    private fun initRecyclerViewAdapter() {
        toolsAdapter = HomePageToolsAdapter()
        toolsAdapter?.setOnItemClickListener(ToolItemClickListener)
    }

    /**
     * A stateless singleton, so one instance serves every adapter that uses it.
     */
    internal object ToolItemClickListener : BaseQuickAdapter.OnItemClickListener {

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Passes the listener, adapter, view, boxed position and a join point to
            // ViewClickAspect.checkDelay; onItemClickBody holds the item handling.
            ViewClickAspect.aspectOf().checkDelay(MainActivityToolClickAdvice(arrayOf(this, adapter, view, Conversions.intObject(position), ClickJoinPoints.of(this, "onItemClick", adapter, view, position))).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onItemClickBody(listener: ToolItemClickListener, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, joinPoint: JoinPoint) {
            // A missing adapter or an item of another type gives null, and the click then does
            // nothing.
            val queryToolsResponse = adapter?.getItem(position) as? QueryToolsResponse
            queryToolsResponse?.let {
                // Navigation is chosen by the item's appCode and skipId, using the same routing as
                // SystemMsgFragment.
                SystemMsgFragment.navigateByTypeName(it.appCode, it.skipId)
            }
        }
    }

    private fun handleIntentPush(intent: Intent) {
        val message = intent.getStringExtra(
            MESSAGE_PUSH_KEY
        )
        // With no push extra, parsing is skipped; if fromJson returns null, PushMessageHandler is
        // not called.
        if (message != null) {
            val jsonAdapter = MessageEntityJsonAdapter(MoshiFactory.build())
            val messageEntity = jsonAdapter.fromJson(message)
            messageEntity?.let {
                PushMessageHandler.handle(it, this)
            }
        }
        // Runs for every intent, push or not; queryPointsStore returns at once when "r_url" is
        // missing.
        queryPointsStore(intent.getStringExtra("r_url"))
    }

    private fun checkBatteryOptimization() {
        // If this app is not exempt from battery optimizations, CheckIgnoreBatteryActivity is
        // opened to ask for the exemption.
        if (!BatteryUtil.isIgnoringBatteryOptimizations(this)) {
            CheckIgnoreBatteryActivity.start(this)
        }
    }

    // Integer part (with the dot) in a larger font than the decimals
    private fun buildAmountSpannable(originalAmount: String): SpannableStringBuilder {
        // Example: for "12.3" the dot is at index 2, so the split is at 3; "12." gets size 30 and
        // "3" gets size 20. With no dot, indexOf gives -1, the split is 0, and the whole string
        // gets size 20.
        val splitIndex = originalAmount.indexOf(".") + 1
        return SpanUtils().append(originalAmount.substring(0, splitIndex))
            .setFontSize(30, true)
            .append(originalAmount.substring(splitIndex, originalAmount.length))
            .setFontSize(20, true)
            .create()
    }

    private fun queryPointsStore(routeUrl: String?) {
        // A null or empty routeUrl means there is no points-store link to open, so no request is
        // made.
        if (routeUrl == null || routeUrl.isEmpty()) return
        LxHttpUtil.exec(
            IntegralApiManager.getInstance().integralApi.queryIntegralDriverInfo(),
            this,
            false,
            {
                // The response itself may be null; a null response and an empty store URL both
                // show a toast and open nothing.
                val pointsStoreUrl = it?.pointsStoreUrl
                if (pointsStoreUrl.isNullOrEmpty()) {
                    ToastHelper.showInfo("积分商城地址为空")
                    return@exec
                }
                // Only the "lx_router_code" parameter from the incoming routeUrl is carried over to
                // the store URL.
                val url = UrlParamsUtil.appendParams(pointsStoreUrl, UrlParamsUtil.getParam(routeUrl, "lx_router_code"))
                LogUtil.i("new url => ", url)
                // The web view gets the built URL, a page title and "pointsMallBridge" as
                // interface_name.
                val params = android.os.Bundle()
                params.putString("r_url", url)
                params.putString("r_title", "积分商城")
                params.putString(
                    "interface_name",
                    "pointsMallBridge"
                )
                JumpUtil.gotoPath("/app/webview", bundle = params)
            },
            {},
            {}
        )
    }

    private fun startPeriodicSync() {
        refreshData()
        try {
            // interval emits its first tick only after 6 minutes, which is why refreshData is
            // called once directly above. The subscription is disposed at ON_STOP, after which
            // onResume starts it again.
            val bindLifecycle = Observable.interval(6, TimeUnit.MINUTES)
                .async()
                .bindLifecycle(this, Lifecycle.Event.ON_STOP)
            bindLifecycle.subscribe { refreshData() }
        } catch (e: Exception) {
            // Setup errors are only printed; refreshData has already run once before the try
            // block.
            e.printStackTrace()
        }
    }

    private fun refreshData() {
        // Today's summary is fetched by the presenter; this screen only displays it, in
        // showTodaySummary.
        mPresenter.fetchTodaySummary()
    }

    private fun showSystemMessage(message: SystemMessage?) {
        if (message != null) {
            latestMessage = message
            tv_message_content?.text = message.msgContent
            // A null msgDate sets the text to null, which leaves the time view empty.
            tv_message_time?.text = message.msgDate?.let { CommonHelper.formatDate(it) }
            // A read message hides the row's red dot. An unread one shows it, sets the new-message
            // type to false in the session, and re-evaluates the toolbar dot from the session.
            if (message.isRead) {
                iv_icon_red_tip?.visibility = View.GONE
            } else {
                iv_icon_red_tip?.visibility = View.VISIBLE
                SessionManager.getInstance().getNewMessage().setNewMessageType(false)
                refreshToolbarRedTip()
            }

        } else {
            // With no message, the row shows placeholder text, empty time and no red dot.
            tv_message_content?.text = "暂无消息"
            tv_message_time?.text = ""
            iv_icon_red_tip?.visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_CODE_MESSAGES == requestCode) {
            // Only RESULT_OK from the message list clears the push count; any other result leaves
            // the count and the toolbar dot as they were.
            if (Activity.RESULT_OK == resultCode) {
                //阅读消息成功
                SessionManager.getInstance().getNewMessage().setPushMessageCount(0)
                refreshToolbarRedTip()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored; any other intent goes through the same push and points-store
        // handling as the launch intent.
        if (intent != null) {
            handleIntentPush(intent)
        }
    }

    fun onMessagesLoaded(data: MessageListResponse?) {
        // The first list entry is shown; a null response, a null list and an empty list all fall
        // through to the placeholder.
        if (data != null) {
            data.list?.let { list ->
                if (list.isNotEmpty()) {
                    showSystemMessage(list[0])
                } else {
                    showSystemMessage(null)
                }
            } ?: kotlin.run {
                showSystemMessage(null)
            }
        } else {
            showSystemMessage(null)
        }
    }


    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Example: presses at 10 000 ms and 11 500 ms are 1 500 apart, so the second closes the
        // screen; a press 2 001 ms after the toast shows the toast again and restarts the window.
        if (now - lastBackPressTime > BACK_PRESS_INTERVAL) {
            lastBackPressTime = now
            ToastHelper.showInfo(getString(R.string.str_finish_if_press_again))
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The idle handler is removed first so the deferred start-up work cannot run after this
        // point; then the presenter is released and coroutines are cancelled, before
        // super.onDestroy.
        Looper.myQueue().removeIdleHandler(idleHandler)
        mPresenter.release(this)
        mJob.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate through MainTabState.currentPage.
        outState.putInt("tabIndex", MainTabState.currentPage)
    }

    private fun checkDeviceSafety() {
        // Each check writes a SessionManager flag; the emulator result arrives later through its
        // callback, and that value goes to setServiceStarted.
        if (Assistor.isRooted(this)) {
            SessionManager.getInstance().setAutoAccept(true)
        }
        if (Assistor.isXPInstalled()) {
            SessionManager.getInstance().setAuthPending(true)
        }
        Assistor.isEmulator(this, EmulatorCheckCallback {
            SessionManager.getInstance().setServiceStarted(it)
        })
    }


    fun showTodaySummary(data: TodaySummary) {
        tv_today_order_count?.text = data.orderCount.toString()
        // Rounds half up to one decimal. For example, 12.34 becomes "12.3" and 12.35 becomes
        // "12.4"; no amount counts as zero.
        val roundedAmount = (data.amount ?: BigDecimal.ZERO).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        val time = data.time?.setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        // compareTo ignores scale, so 0.04, which rounds to "0.0", matches zero and shows plain
        // "0" without the split font; other values go through buildAmountSpannable.
        tv_today_order_amount?.text = if (BigDecimal.ZERO.compareTo(BigDecimal(roundedAmount)) == 0) BigDecimal.ZERO.toString() else buildAmountSpannable(roundedAmount)
        tv_today_order_time?.text = buildAmountSpannable(time)
    }

    fun requestLocationAndRecordPermissions(successFunction: () -> Unit) {
        // Both permissions are requested in one call, so the granted callback needs both.
        val permissionArray: Array<String> = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO)
        PermissionManager.getInstance().requestPermission(
            this,
            permissionArray
        ) {
            onGranted {
                successFunction()
            }
            onDenied {
                // The explanation is spoken and the settings dialog shown only when RECORD_AUDIO
                // is still missing; a denial of location alone shows nothing.
                if (ContextCompat.checkSelfPermission(
                        this@MainActivity,
                        android.Manifest.permission.RECORD_AUDIO
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    val desc = this@MainActivity.getString(R.string.str_desc_of_recorder_permission)
                    SpeechManager.speak(desc, Scene.Application, 1)
                    RecorderPermissionDialog.Builder(
                        this@MainActivity
                    )
                        .setCanCancel(true)
                        .setListener {
                            AppSettingsHelper.openPermissionSettings(this@MainActivity)
                        }
                        .build()
                        .show()
                }
            }
        }

    }

    fun showTools(data: List<QueryToolsResponse>) {
        if (data.isNotEmpty()) {
            // One to three tools use three columns, four or more use four; for example, five tools
            // form two rows of four. An empty list leaves the grid untouched.
            var spanCount = 3
            if (data.size > 3) {
                spanCount = 4
            }
            rv_tools?.layoutManager = GridLayoutManager(this, spanCount)
            rv_tools.addItemDecoration(GridLayoutViewDecoration(6.5F, spanCount))
            rv_tools?.adapter = toolsAdapter
            // addData appends, so tools from every call are added after those already shown.
            toolsAdapter?.addData(data)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    private fun logStartTime(hasFocus: Boolean) {
        if (hasFocus) {
            val hotStartTime = StartupTracker.getTime(
                "hot_start"
            )
            // Logs cold start as coldStartTime plus the "hot_start" time when both are positive,
            // or the hot start alone when only it is positive; without focus or with neither
            // positive, nothing is logged.
            if (StartupTracker.coldStartTime > 0 && hotStartTime > 0) {
                LogUtils.i(
                    "TimeStatUtils",
                    "coldStartTime = " + (StartupTracker.coldStartTime + hotStartTime)
                )
            } else if (hotStartTime > 0) {
                LogUtils.i("TimeStatUtils", "hotStartTime = $hotStartTime")
            }
        }
    }

    fun refreshMessageFragments() {
        // Only fragments directly in supportFragmentManager are visited; fragments nested inside
        // them are not.
        val fragments = supportFragmentManager.fragments
        for (index in 0 until fragments.size) {
            val fragment = fragments[index]
            if (fragment is HomePageMsgFragment) {
                fragment.refresh()
            }
        }
    }

    fun refreshToolbarRedTip() {
        // The toolbar dot follows the session's new-message state, so it is refreshed after any
        // change to that state, such as in showSystemMessage and onActivityResult.
        mToolbar?.setRedTipVisible(
            SessionManager.getInstance().getNewMessage().hasNew()
        )
    }

    fun refreshNavRedTip() {
        // "p_s" falls back to "n_s", which falls back to 1, so with neither key stored the dot
        // shows; any value above zero shows it.
        val baseSwitch =
            SPUtil.getInt("n_s", 1)
        val navSwitch = SPUtil.getInt("p_s", baseSwitch)
        mToolbar?.setNavRedTipVisible(navSwitch > 0)
    }

    fun openMessages(isOrderPush:Boolean = false) {
        val intent = Intent(this, MessagesActivity::class.java)
        // isOrderPush defaults to false and is passed on as "KEY_GOTO_NOTIFICATION".
        intent.putExtra("KEY_GOTO_NOTIFICATION", isOrderPush)
        startActivityForResult(intent, REQUEST_CODE_MESSAGES)
    }

    fun initTts() {
        // The coroutine starts on the main dispatcher but reads the build info and calls
        // SpeechManager.init on Dispatchers.Default; the toast in the init callback goes through
        // runOnUiThread so it reaches the main thread.
        launch(coroutineContext) {
            withContext(Dispatchers.Default) {
                val ttsConfig = TtsConfig(
                    BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_ID"),
                    BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_KEY"),
                    BuildInfoCacheModel.getInstance().getBuildInfo("TTS_APP_SECRET"),
                    BuildInfoCacheModel.getInstance().getBuildInfo("TTS_SN"),
                    false
                )
                SpeechManager.init(
                    this@MainActivity,
                    ttsConfig
                ) {
                    runOnUiThread {
                        ViewClickBinder.showToast(
                            this@MainActivity,
                            "语音播放功能异常，请重启APP重试"
                        )
                    }
                }
            }
        }
    }

    // Asks for the overlay permission at most once a day
    private fun showGrantPermissionDialogIfNeeded() {
        if (!OverlayPermissionUtil.hasPermission(this)) {
            if (TimeUtils.isToday(
                    SPUtil.getLong(
                        "WINDOW_TIP_DATE"
                    )
                )
            ) {
                return
            }
            // The date is saved before the dialog is shown, so it will not appear again today,
            // whether the user confirms or dismisses it.
            SPUtil.putLong("WINDOW_TIP_DATE", System.currentTimeMillis())
            val dialog = GrantPermissionDialog(this)
            dialog.confirmCallback = {
                OverlayPermissionUtil.requestPermission(this@MainActivity) {
                    // 500 ms after the permission request returns, the permission is checked
                    // again. The repeat call shows the dialog only if the stored date is no longer
                    // today, so on the same day it returns at once.
                    Handler().postDelayed({
                        if (!OverlayPermissionUtil.hasPermission(this@MainActivity)) {
                            showGrantPermissionDialogIfNeeded()
                        }
                    }, 500L)
                }
            }
            dialog.show()
        }
    }
}
