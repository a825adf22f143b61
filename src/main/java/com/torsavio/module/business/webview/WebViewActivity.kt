/*
 * Shows a web page inside a single fragment. The Launcher methods build an explicit intent that
 * carries a url, raw data or a message number, along with a title and four colours. onCreate reads
 * those extras back, together with the route fields that ARouter injects. It picks the plain page
 * fragment when no message number is present and the message-detail fragment otherwise, and keeps
 * it in webViewFragment. That field is lateinit, so it must be set before onBackPressed or
 * onActivityResult run, since both forward to it.
 */
package com.torsavio.module.business.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.business.R
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.webview.fragment.BaseWebViewFragment
import kotlin.jvm.JvmField

@Route(path = "/app/webview")
class WebViewActivity : SkioActivity() {

    /**
     * Filled from the "r_url" extra by the injector; onCreate prefers it over the "url" extra.
     */
    @JvmField
    @Autowired(name = "r_url")
    var routeUrl: String? = null

    /**
     * Filled from "r_title"; onCreate uses it only when the "title" extra is absent, the reverse
     * of the url order.
     */
    @JvmField
    @Autowired(name = "r_title")
    var routeTitle: String? = null

    /**
     * Holds either fragment kind. After a recreation it is replaced by the restored instance, so
     * that forwarding reaches the fragment actually on screen.
     */
    private lateinit var webViewFragment: BaseWebViewFragment

    companion object Launcher {

        const val EXTRA_URL = "url"
        const val EXTRA_DATA = "data"
        const val EXTRA_MESSAGE_NO = "messageNo"
        const val EXTRA_TITLE = "title"
        const val EXTRA_TOOLBAR_COLOR = "toolbarColor"
        const val EXTRA_NAVIGATION_BAR_COLOR = "navigationBarColor"
        const val EXTRA_TITLE_COLOR = "titleColor"
        const val EXTRA_MENU_COLOR = "menuColor"
        const val EXTRA_INTERFACE_NAME = "interface_name"

        /**
         * Uses the light colour scheme, no title and no result code.
         */
        fun openUrl(activity: Activity, url: String) {
            openUrlWithOptions(activity, url, false)
        }

        fun openUrlWithTitle(activity: Activity, url: String, title: String? = null) {
            openUrlFull(activity, url, title, false)
        }

        /**
         * darkMode picks black bars with white title and menu text; otherwise the inverse, which
         * matches the defaults onCreate uses when an extra is missing. A null title is still
         * written, and onCreate then reads it as absent and falls back to routeTitle.
         */
        fun openUrlFull(
            activity: Activity,
            url: String,
            title: String? = null,
            darkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)

            if (darkMode) {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_MENU_COLOR, Color.WHITE)
            } else {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_MENU_COLOR, Color.BLACK)
            }

            // With a requestCode the result goes to the calling activity's onActivityResult, not
            // to this one's.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        fun openUrlWithOptions(
            activity: Activity,
            url: String,
            darkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            openUrlFull(activity, url, null, darkMode, requestCode)
        }

        /**
         * Sends the content under "data" instead of a url; onCreate still reads url from routeUrl
         * or the "url" extra, so url may be null in that case.
         */
        fun openData(activity: Activity, data: String) {
            openDataWithOptions(activity, data, false)
        }

        fun openDataWithTitle(activity: Activity, data: String, title: String? = null) {
            openDataFull(activity, data, title, false)
        }

        fun openDataFull(
            activity: Activity,
            data: String,
            title: String? = null,
            darkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_DATA, data)
            intent.putExtra(EXTRA_TITLE, title)

            if (darkMode) {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_MENU_COLOR, Color.WHITE)
            } else {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_MENU_COLOR, Color.BLACK)
            }

            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        fun openDataWithOptions(
            activity: Activity,
            data: String,
            darkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            openDataFull(activity, data, null, darkMode, requestCode)
        }

        /**
         * Setting a message number makes onCreate choose WebViewHyperTextFragment, whose
         * getEventMsgDetail fetches a message by that number through a presenter.
         */
        fun openMessage(
            activity: Activity,
            messageNo: String,
            title: String? = null,
            darkMode: Boolean = false,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_NO, messageNo)
            intent.putExtra(EXTRA_TITLE, title)

            if (darkMode) {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_MENU_COLOR, Color.WHITE)
            } else {
                intent.putExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.WHITE)
                intent.putExtra(EXTRA_TITLE_COLOR, Color.BLACK)
                intent.putExtra(EXTRA_MENU_COLOR, Color.BLACK)
            }

            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Runs the framework handling first, then passes every result on to the fragment, so
     * activities started from the page deliver their results there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When goBack returns true the fragment has handled the press and the activity stays open;
     * otherwise the default handling runs.
     */
    override fun onBackPressed() {
        if (webViewFragment.goBack()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fill the @Autowired route fields before anything reads them
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // The route field comes first, then the "url" extra; if both are null, url stays null for
        // the fragment.
        val url = routeUrl ?: intent.getStringExtra(EXTRA_URL)
        val data = intent.getStringExtra(EXTRA_DATA)
        val messageNo = intent.getStringExtra(EXTRA_MESSAGE_NO)
        // Here the explicit extra wins and the route title is only the fallback.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: routeTitle
        // The defaults match the light scheme the Launcher writes when darkMode is false.
        val toolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE)
        val navigationBarColor = intent.getIntExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.WHITE)
        val titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, Color.BLACK)
        val menuColor = intent.getIntExtra(EXTRA_MENU_COLOR, Color.BLACK)
        // No Launcher method sets this extra; when it is null, WebViewFragment falls back to
        // "skioBridge".
        val interfaceName = intent.getStringExtra(EXTRA_INTERFACE_NAME)
        webViewFragment = if (messageNo == null) {
            WebViewFragment.Factory.newInstance(
                url,
                data,
                title,
                interfaceName,
                toolbarColor,
                navigationBarColor,
                titleColor,
                menuColor
            )
        } else {
            // interfaceName is not passed on here, so this fragment's bridge always uses the
            // default name.
            WebViewHyperTextFragment.Factory.newInstance(
                url,
                data,
                messageNo,
                title,
                toolbarColor,
                navigationBarColor,
                titleColor,
                menuColor
            )
        }
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns. On a recreation the instance built above is discarded.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, webViewFragment)
                .commitNow()
        } else {
            // After a recreation the manager has restored the page that was shown; that one gets
            // back presses and results.
            webViewFragment = supportFragmentManager.findFragmentById(R.id.container) as BaseWebViewFragment
        }
    }

}
