package com.bralevex.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import java.util.Stack

/**
 * Keeps the stack of the app's activities and whether the app is in front; BaseApplication
 * registers it first, so other lifecycle callbacks see the stack already updated. Each switch
 * between front and back is posted on EventBus as a [FrontBackstage].
 */
object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    /**
     * Activities are pushed in onActivityCreated and removed in onActivityDestroyed, so finishing
     * ones stay until destroyed.
     */
    private val activityStack = Stack<Activity>()
    /**
     * The number of started activities not yet stopped; above 0 means the app is in front. Going
     * between two activities keeps it above 0, because the next one starts before the last one
     * stops.
     */
    private var startedCount = 0
    /**
     * Cleared only when that activity is destroyed, not when it is paused.
     */
    private var resumed: Activity? = null

    /** Sent on EventBus when the app comes to the front (true) or goes to the back (false). */
    class FrontBackstage(private val front: Boolean) {
        fun isFront(): Boolean = front
    }

    fun getActivityStack(): Stack<Activity> = activityStack

    /** The activities that are not finishing, oldest first. */
    fun getAliveActivityStack(): Stack<Activity> =
        Stack<Activity>().apply { activityStack.filter { !it.isFinishing }.forEach { push(it) } }

    fun getLastAliveActivity(): Activity? = activityStack.lastOrNull { !it.isFinishing }

    fun isForeground(): Boolean = startedCount > 0

    /** The activity in front while the app is in front, else null. */
    fun getForegroundActivity(): Activity? = if (isForeground()) resumed ?: getLastAliveActivity() else null

    val foregroundActivity: Activity?
        @JvmName("foregroundActivity") get() = getForegroundActivity()

    /** Finishes every activity whose class is not in [keep]. */
    fun clearStackExcept(keep: List<Class<out Activity>>) {
        // finish() does not remove an activity right away; the stack shrinks only as
        // onActivityDestroyed runs.
        activityStack.filter { it.javaClass !in keep }.forEach { it.finish() }
    }

    /** Finishes every activity whose simple class name is not in [keep]. */
    fun clearStackExceptStr(keep: List<String>) {
        activityStack.filter { it.javaClass.simpleName !in keep }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Posted only on the step from 0 to 1, such as the first start or a return from the
        // background.
        if (startedCount++ == 0) EventBus.getDefault().post(FrontBackstage(true))
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) EventBus.getDefault().post(FrontBackstage(false))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
        if (resumed === activity) resumed = null
    }
}
