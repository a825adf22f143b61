package com.torsavio.module.login

import android.content.Intent
import android.util.ArrayMap
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.login.http.ApiManager

/**
 * Sign-in, second step: the code sent to the number. Signing in saves the driver and goes on as
 * the splash screen does: registration while the audit is processing, failed or missing, else home.
 * With EXTRA_IS_UPDATE_MOBILE the code moves the signed-in driver to this number instead.
 */
@Route(path = RouterConstant.LOGIN.PATH_LOGIN)
class LoginActivity : BaseActivity() {
    private var mobile: String = ""
    private var isUpdateMobile = false

    override fun getLayoutId(): Int = R.layout.login_activity_code

    override fun dealIntent(intent: Intent) {
        // A missing extra becomes "", and that empty phone is what gets sent.
        mobile = intent.getStringExtra(RouterConstant.LOGIN.EXTRA_MOBILE) ?: ""
        // Defaults to false, so only an explicit extra selects the number change.
        isUpdateMobile = intent.getBooleanExtra(RouterConstant.LOGIN.EXTRA_IS_UPDATE_MOBILE, false)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_mobile).text = mobile
    }

    override fun registerListener() {
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            val map = ArrayMap<String, String>()
            map["phone"] = mobile
            // An empty code is sent as it is; the server's reply decides.
            map["code"] = findViewById<EditText>(R.id.et_code).text.toString().trim()
            if (isUpdateMobile) updateMobile(map) else login(map)
        }
    }

    /**
     * A null msg still shows a toast.
     */
    private fun toast(msg: String?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    private fun login(map: Map<String, String>) {
        ApiManager.getInstance().loginApi.login(RequestUtil.create(map)).exec(this, true,
            success = { user ->
                if (user != null) {
                    // The user is saved before routing, so the next screen can read it from
                    // SessionManager.
                    SessionManager.getInstance().saveUser(user, true)
                    // Every other status goes home, including AUTH_SUCCESS and any unknown value.
                    when (user.auditStatus) {
                        UserEntity.AuthStatus.AUTH_PROCESSING.state,
                        UserEntity.AuthStatus.AUTH_FAIL.state,
                        UserEntity.AuthStatus.NO_AUTH.state -> startActivity(Intent(this, RegisterActivity::class.java))
                        else -> ARouter.getInstance().build("/app/home").navigation(this)
                    }
                    // Finishes after either route, so back does not return to the code screen.
                    finish()
                }
            },
            httpError = { toast(it.msg) },
            apiError = { toast(it.msg) })
    }

    private fun updateMobile(map: Map<String, String>) {
        // Only after the server accepts is the stored phone changed and saved.
        // UpdateMobileActivity reads it in onResume and shows the new number.
        ApiManager.getInstance().loginApi.updateMobile(RequestUtil.create(map)).exec(this, true,
            success = {
                val user = SessionManager.getInstance().user
                user.phone = mobile
                SessionManager.getInstance().saveUser(user, true)
                toast(getString(R.string.login_mobile_updated))
                finish()
            },
            httpError = { toast(it.msg) },
            apiError = { toast(it.msg) })
    }
}
