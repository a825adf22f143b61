/*
 * Shows a draggable overlay window that displays and toggles the user's work state. show checks
 * overlay permission and passes to addWindow. addWindow binds a new HandleWorkViewModel's LiveData
 * to the observers, then creates the SuspendWindowLayout, its touch listener and its window params
 * once. Touches drag the window and snap it to the nearer side edge on release, and a tap either
 * toggles work state or brings the app's task forward. removeWindow saves a dragged position and
 * clears the shared layoutParams and windowLayout, which the small listener and observer objects
 * also read, so addWindow can build them again.
 */
package com.torsavio.module.business.ui.window

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import com.fenrano.api.CommonHelper
import com.fenrano.api.OverlayPermissionUtil
import com.fenrano.api.SessionManager
import com.fenrano.api.StatusBarUtil
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.storage.SPUtil
import kotlin.math.abs

object FloatWindowManager {
    private const val SP_X = "WINDOW_X"
    private const val SP_Y = "WINDOW_Y"
    private var windowManager: WindowManager? = null
    internal var layoutParams: WindowManager.LayoutParams? = null
    internal var windowLayout: SuspendWindowLayout? = null
    /**
     * Set once a drag passes the touch slop and cleared when a window is added; removeWindow saves
     * the position to preferences only while it is true.
     */
    private var moved: Boolean = false
    /**
     * Filled in by setupTouchListener and subtracted from raw y on every drag step.
     */
    private var statusBarHeight = 0
    private var viewModel: HandleWorkViewModel? = null
    /**
     * Gap kept between a snapped window and the side of the screen.
     */
    private var edgeMargin: Int = CommonHelper.dp2px(10f)
    /**
     * Saved position in pixels, defaulting to the left margin and y 200.
     */
    var windowX: Int = SPUtil.getInt(SP_X, edgeMargin)
    var windowY: Int  = SPUtil.getInt(SP_Y, 200)

    private val screenSize = Point()

    fun startService(context: Context) {
        context.startService(Intent(context, WindowSuspendService::class.java))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener(context: Context) {
        val configuration = ViewConfiguration.get(context)
        // Movement at or beyond this many pixels from the down point turns the gesture into a
        // drag.
        val touchSlop = configuration.scaledTouchSlop
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        windowLayout?.setOnTouchListener(object : View.OnTouchListener {
            // downX and downY are the touch offset inside the view; the raw pair is the screen
            // point used for the slop test.
            var downX = 0
            var downY = 0
            var downRawX = 0
            var downRawY = 0

            var isTap = false
            // End point of the snap animation, recomputed on each release.
            var targetX = edgeMargin
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                        downRawX = event.rawX.toInt()
                        downRawY = event.rawY.toInt()
                        // Every gesture starts as a tap; returning true for DOWN keeps the later
                        // MOVE and UP events coming to this listener.
                        isTap = true
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (abs(downRawX - event.rawX) >= touchSlop || abs(downRawY - event.rawY) >= touchSlop) {
                            isTap = false
                            moved = true
                        }
                        // Subtracting the down offset keeps the same point of the view under the
                        // finger; rawY is screen-absolute, so the status bar height is taken off
                        // before it becomes window y.
                        layoutParams?.x = (event.rawX - downX).toInt()
                        layoutParams?.y = (event.rawY - downY - statusBarHeight).toInt()
                        updateWindowLayout()
                        return true

                    }
                    MotionEvent.ACTION_UP -> {
                        windowLayout?.let { layout ->
                            windowManager?.let {
                                // The side is chosen by the view's center: on a 1080 px display, a
                                // 120 px wide view at x 700 has center 760, which is at or past
                                // 540, so it snaps to 1080 - 120 - edgeMargin; otherwise it snaps
                                // to edgeMargin.
                                val centerX = layoutParams!!.x + layout.measuredWidth / 2
                                targetX = if (centerX >= it.defaultDisplay.width / 2) {
                                    it.defaultDisplay.width - layout.measuredWidth - edgeMargin
                                } else edgeMargin
                                // 调用方法贴边
                                animateToTarget()
                            }
                        }
                        // A tap below the top 36 dp toggles work state and disables the view for
                        // 600 ms, during which the touch listener receives no events, until
                        // EnableTouchRunnable turns it back on; a tap in the top strip only brings
                        // the app forward.
                        if (isTap) {
                            if (event.y > CommonHelper.dp2px(36f)) {
                                windowLayout?.isEnabled = false
                                windowLayout?.postDelayed(EnableTouchRunnable, 600)
                                handleWorkState(context)
                            } else {
                                bringToFront(context)
                            }
                        }

                        // Returns false for a tap and true for a drag, so only a tap reaches the
                        // view's own handling.
                        return !isTap
                    }
                }
                // Other actions, such as CANCEL, are left unconsumed.
                return false
            }

            private fun animateToTarget() {
                // Duration is half the pixel distance in milliseconds: snapping from x 700 to x
                // 930 takes 115 ms, and a window already at its edge animates for 0 ms.
                val animator = ValueAnimator.ofInt(layoutParams!!.x, targetX).setDuration(abs(layoutParams!!.x - targetX).div(2).toLong())
                animator.addUpdateListener(SnapAnimatorListener)
                animator.start()
            }

        })


    }
    /**
     * Maps the session's current state: OFFLINE starts work, ONLINE stops it, ON_SERVICE only
     * brings the app forward, and any other state does nothing; outcomes return through the
     * LiveData bound in bindViewModel.
     */
    private fun handleWorkState(context: Context) {
        val state = SessionManager.getInstance().workStatus.state
        if (state == UserEntity.WorkStatus.OFFLINE.state) {
            viewModel?.beginWork(context, true, false, true)
        } else if (state == UserEntity.WorkStatus.ONLINE.state) {
            viewModel?.stopWork(context)
        } else if (state == UserEntity.WorkStatus.ON_SERVICE.state) {
            bringToFront(context)
        }
    }
    interface OnPermissionListener {
        fun onPermissionDenied()
    }
    fun show(context: Context, api: LxApi, onPermissionListener: OnPermissionListener) {
        // Without overlay permission nothing is created, and the listener decides what happens
        // next.
        if (OverlayPermissionUtil.hasPermission(context)) {
            addWindow(context, api)
        } else {
            onPermissionListener.onPermissionDenied()
        }

    }
    /**
     * Does nothing until both the params and the window manager exist; callers change layoutParams
     * first and then call this to apply the change.
     */
    internal fun updateWindowLayout() {
        layoutParams?.let { windowManager?.updateViewLayout(windowLayout, it) }
    }

    fun showLayout() { windowLayout?.visibility = View.VISIBLE }

    fun hideLayout() { windowLayout?.visibility = View.GONE }

    /**
     * Pushes the session's work state into the layout; the observers call this after state
     * changes.
     */
    fun updateStatus() {
        windowLayout?.status = SessionManager.getInstance().workStatus.state
    }

    fun stopService(context: Context) {
        context.stopService(Intent(context, WindowSuspendService::class.java))
    }

    @SuppressLint("CheckResult")
    private fun addWindow(context: Context, api: LxApi) {
        // Runs on every call, even when the window already exists, so each call replaces the view
        // model and registers a new set of observers.
        bindViewModel(context, api)
        // The window is built only when neither the manager nor the layout is held, so repeated
        // show calls don't add a second view.
        if (windowManager == null && windowLayout == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowLayout = SuspendWindowLayout(context)
            updateStatus()
            windowManager?.defaultDisplay?.getSize(screenSize)
            // Needs windowLayout to exist already; it also reads the status bar height used while
            // dragging.
            setupTouchListener(context)

            // 设置LayoutParams参数
            layoutParams = WindowManager.LayoutParams()

            // 默认Type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            // 默认PixelFormat
            layoutParams?.format = PixelFormat.RGBA_8888
            // Top-left gravity makes x and y offsets from the top-left corner, matching the raw
            // coordinates the touch listener writes.
            layoutParams?.gravity = Gravity.LEFT or Gravity.TOP
            // The overlay takes no key focus and lets touches outside it reach the windows
            // beneath.
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

            // 默认位置
            layoutParams?.x = windowX
            layoutParams?.y = windowY
            try {
                windowManager?.addView(windowLayout, layoutParams)
            } catch (e: Exception) {
                e.printStackTrace()
                // No window was added, so the next call may try again.
                windowManager = null
                windowLayout = null
            }
            moved = false

        }
    }
    /**
     * context must be a LifecycleOwner or the cast throws ClassCastException; LiveData stops
     * delivering to these observers once that owner is destroyed.
     */
    private fun bindViewModel(context: Context, api: LxApi) {
        viewModel = HandleWorkViewModel(api)
        viewModel?.orderLiveData?.observe(context as LifecycleOwner, WorkStateObserver(context))

        viewModel?.ttsLiveData?.observe(context as LifecycleOwner, StatusChangeObserver)

        viewModel?.resultLiveData?.observe(context as LifecycleOwner, ResultObserver(context))

        viewModel?.stopWorkLiveData?.observe(context as LifecycleOwner, RefreshObserver)

        viewModel?.messageLiveData?.observe(context as LifecycleOwner, ToastObserver(context))
    }

    /**
     * Does nothing unless a window is held; the saved position comes from the view's current
     * window params, and any exception from the cast or the removal is logged, not thrown.
     */
    fun removeWindow() {
            try {
                if (windowManager != null && windowLayout != null) {
                    if (moved) {
                        windowX = (windowLayout?.layoutParams as WindowManager.LayoutParams).x
                        windowY = (windowLayout?.layoutParams as WindowManager.LayoutParams).y
                        SPUtil.putInt(SP_X, windowX)
                        SPUtil.putInt(SP_Y, windowY)
                    }
                    windowManager?.removeViewImmediate(windowLayout)
                    // Clearing the fields lets the next show build a fresh window and view model.
                    windowManager = null
                    windowLayout = null
                    viewModel = null
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
    }

    /**
     * Moves the app's first task to the front; when the app has no task left, the overlay is
     * removed instead.
     */
    fun bringToFront(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        if (appTasks.isNotEmpty()) {
            try {
                appTasks[0].moveToFront()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else removeWindow()

    }

}
