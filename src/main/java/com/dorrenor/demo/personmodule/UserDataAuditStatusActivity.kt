package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.widget.TextView
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.dorrenor.demo.personmodule.presenter.UserDataAuditPresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity

/** The audit state of the driver's documents, from the personal centre; an error closes it. */
class UserDataAuditStatusActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_user_data_audit_status

    override fun getBarTitle(): String = getString(R.string.str_audit_status)

    override fun initData(savedInstanceState: Bundle?) {
        // Each opening loads the audit state again.
        UserDataAuditPresenter(this, lxApi).loadAuditResult()
    }

    fun showAuditResult(audit: UserInfoAudit) {
        // Same text as the personal centre, from the same string array.
        findViewById<TextView>(R.id.tv_audit_result).text = PersonalCenterActivity.auditStatusText(this, audit)
    }
}
