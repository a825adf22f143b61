package com.torsavio.module.login

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.torsavio.module.login.model.RegisterViewModel
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.bralevex.library.baselibrary.entity.UserEntity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Registration: the audit status of the signed-in driver's documents. Once the audit has passed,
 * the driver is saved as audited and goes home.
 */
@Route(path = RouterConstant.LOGIN.PATH_REGISTER)
class RegisterActivity : BaseActivity() {

    private val registerViewModel by viewModel<RegisterViewModel>()

    override fun getLayoutId(): Int = R.layout.login_activity_register

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are attached before the load starts. Each posted audit updates the text.
        registerViewModel.auditLiveData.observe(this, Observer { audit ->
            val status = audit.status
            // Any status not listed shows the "none" text.
            findViewById<TextView>(R.id.tv_audit_status).setText(when (status) {
                UserEntity.AuthStatus.AUTH_PROCESSING.state -> R.string.login_audit_processing
                UserEntity.AuthStatus.AUTH_FAIL.state -> R.string.login_audit_fail
                UserEntity.AuthStatus.AUTH_SUCCESS.state -> R.string.login_audit_success
                else -> R.string.login_audit_none
            })
            // Only AUTH_SUCCESS leaves the screen. Every other status stays here with its text
            // shown.
            if (status == UserEntity.AuthStatus.AUTH_SUCCESS.state) {
                val user = SessionManager.getInstance().user
                // The audit's status is copied into the saved user so it agrees with the audit.
                user.auditStatus = status
                SessionManager.getInstance().saveUser(user, true)
                ARouter.getInstance().build("/app/home").navigation(this)
                finish()
            }
        })
        // The message may be null; a toast is shown either way.
        registerViewModel.errorLiveData.observe(this, Observer { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
        // Runs on every creation of the screen. A recreated screen loads again even though the
        // view model is kept.
        registerViewModel.loadAuditResult(this)
    }
}
