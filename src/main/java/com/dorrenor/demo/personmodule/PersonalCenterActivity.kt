package com.dorrenor.demo.personmodule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.dorrenor.demo.personmodule.presenter.PersonalCenterPresenter
import com.fenrano.api.MenuItem
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.base.BaseKoinActivity

/**
 * 个人中心: the driver's number and audit state (a tap opens the audit status), the invite banner
 * and the menu, each entry opening its route.
 */
@Route(path = "/person/center")
class PersonalCenterActivity : BaseKoinActivity() {

    /**
     * Set in initView; initData uses it and would throw if it ran first.
     */
    private lateinit var presenter: PersonalCenterPresenter

    override fun getLayoutId(): Int = R.layout.activity_personal_center

    override fun getBarTitle(): String = getString(R.string.str_personal_center)

    override fun initView() {
        presenter = PersonalCenterPresenter(this, lxApi)
        val user = SessionManager.instance.getUser()
        // Phone and car number, separated by two spaces; a missing one is left out along with its
        // separator.
        findViewById<TextView>(R.id.tv_person_phone).text = listOfNotNull(user.phone, user.carNo).joinToString("  ")
        findViewById<TextView>(R.id.tv_audit_status).setOnClickListener {
            startActivity(Intent(this, UserDataAuditStatusActivity::class.java))
        }
        // Only the first invite entry is shown; with none, the banner stays as the layout defines
        // it.
        presenter.buildInviteMenu().firstOrNull()?.let { banner ->
            findViewById<ImageView>(R.id.iv_banner).apply {
                setImageResource(banner.icon)
                setOnClickListener { open(banner) }
            }
        }
        val menu = findViewById<LinearLayout>(R.id.ll_menu)
        presenter.buildMenuItems().forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_person_menu, menu, false)
            row.findViewById<ImageView>(R.id.iv_menu_icon).setImageResource(item.icon)
            row.findViewById<TextView>(R.id.tv_menu_title).text = item.title
            // GONE, so a hidden dot takes no space.
            row.findViewById<View>(R.id.v_menu_red_dot).visibility = if (item.showRedDot) View.VISIBLE else View.GONE
            row.setOnClickListener { open(item) }
            menu.addView(row)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter.loadAuditResult()
    }

    private fun open(item: MenuItem<Int>) {
        // The entry's own route and bundle decide the page opened.
        JumpUtil.gotoPath(item.routerPath, context = this, bundle = item.routerBundle)
    }

    fun showAuditResult(audit: UserInfoAudit) {
        // Shown when the presenter's audit result arrives.
        findViewById<TextView>(R.id.tv_audit_status).text = auditStatusText(this, audit)
    }

    /**
     * Indexed by status: a null status shows the first entry, and a status outside the array shows
     * "", e.g. status 5 with four names.
     */
    companion object {
        /** The audit state's name (AuthStatus: not audited, in audit, audited, refused). */
        fun auditStatusText(activity: android.app.Activity, audit: UserInfoAudit): String =
            activity.resources.getStringArray(R.array.person_audit_status).getOrElse(audit.status ?: 0) { "" }
    }
}
