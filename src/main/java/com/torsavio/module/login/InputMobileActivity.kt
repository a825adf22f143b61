package com.torsavio.module.login

import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.baselibrary.base.BaseActivity
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.login.http.ApiManager

/**
 * Sign-in, first step: the driver's number; a code is sent to it and the code screen opens.
 */
@Route(path = RouterConstant.LOGIN.PATH_INPUT_MOBILE)
class InputMobileActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.login_activity_input_mobile

    override fun registerListener() {
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            // Type "1" is the sign-in code. InputNewMobileActivity sends "2" for a change of
            // number.
            if (checkMobile(this, mobile)) sendCode(this, mobile, "1", false)
        }
    }

    companion object {
        /**
         * matches() must cover the whole string: 11 digits starting with 1. "12345678901" passes;
         * "1234567890" (10 digits) and "+12345678901" fail.
         */
        private val MOBILE = Regex("1\\d{10}")

        /** An empty or malformed number is refused with a toast. */
        @JvmStatic
        fun checkMobile(context: Context, mobile: String): Boolean {
            // The empty check comes first, so an empty field gets the hint message rather than
            // "invalid".
            val error = when {
                mobile.isEmpty() -> R.string.login_mobile_hint
                !MOBILE.matches(mobile) -> R.string.login_mobile_invalid
                else -> return true
            }
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            return false
        }

        /** Asks the server to send a code of [type] to [mobile], then opens the code screen for it. */
        @JvmStatic
        fun sendCode(activity: BaseActivity, mobile: String, type: String, isUpdateMobile: Boolean) {
            val map = ArrayMap<String, String>()
            map["phone"] = mobile
            map["type"] = type
            // msg may be null; the toast is shown regardless.
            val toast = { msg: String? -> Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
            // On success this screen is not finished, so back from the code screen returns to the
            // number.
            ApiManager.getInstance().loginApi.verifyCode(RequestUtil.create(map)).exec(activity, true,
                success = {
                    activity.startActivity(Intent(activity, LoginActivity::class.java)
                        .putExtra(RouterConstant.LOGIN.EXTRA_MOBILE, mobile)
                        .putExtra(RouterConstant.LOGIN.EXTRA_IS_UPDATE_MOBILE, isUpdateMobile))
                },
                httpError = { toast(it.msg) },
                apiError = { toast(it.msg) })
        }
    }
}
