package com.bralevex.library.baselibrary.base

import android.graphics.Color
import android.widget.LinearLayout
import com.dorrenor.widget.toolbar.CustomToolbar
import com.fenrano.api.StatusBarHelper
import com.fenrano.api.StatusBarUtil

/**
 * A screen with a title bar above its layout. The bar shows getBarTitle, the navigation icon and
 * listener (back by default), the menu text and listener; a dark bar has light text and status
 * bar icons. getToolbar returning null leaves the layout alone.
 */
abstract class BaseBarActivity : BaseActivity() {
    protected var mToolbar: CustomToolbar? = null

    override fun setContentLayout() {
        mToolbar = getToolbar()
        // With no toolbar the plain layout is set and all bar styling is skipped.
        val toolbar = mToolbar ?: return super.setContentLayout()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Inflated against root for its layout params but not attached, then added with weight 1
        // so it fills the height under the bar.
        layoutInflater.inflate(getLayoutId(), root, false).let {
            root.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContentView(root)
        // Each null getter below keeps the toolbar's own default for that part.
        toolbar.setBackgroundColor(statusBarColor())
        toolbar.setDarkMode(isBarDarkMode())
        toolbar.title = getBarTitle()
        getNavigationIcon()?.let { toolbar.setNavigationIcon(it) }
        getNavigationListener()?.let { toolbar.setNavigationListener(it) }
        getMenuText()?.let { toolbar.setMenuText(it) }
        getMenuListener()?.let { toolbar.setMenuIconListener(it) }
        // Last, so an overriding setBars sees mToolbar already set.
        setBars()
    }

    /** Colours the status and navigation bars, with status icons that read on the bar. */
    protected open fun setBars() {
        StatusBarHelper.setBarColors(this, statusBarColor(), navigationBarColor())
        StatusBarUtil.instance.setStatusBarMode(this, isBarDarkMode(), false)
    }

    open fun getToolbar(): CustomToolbar? = CustomToolbar(this)

    open fun getBarTitle(): String? = null

    open fun getNavigationIcon(): Int? = null

    /**
     * Back by default; return null to leave the toolbar's own navigation listener.
     */
    open fun getNavigationListener(): (() -> Unit)? = { onBackPressed() }

    open fun getMenuText(): String? = null

    open fun getMenuListener(): (() -> Unit)? = null

    /**
     * Also picks the default bar colour and the status bar icon shade.
     */
    open fun isBarDarkMode(): Boolean = false

    /** Colour of the status bar and the title bar. */
    open fun statusBarColor(): Int = if (isBarDarkMode()) Color.BLACK else Color.WHITE

    open fun navigationBarColor(): Int = Color.BLACK
}
