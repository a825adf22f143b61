/*
 * Screen for turning three order filters on or off (train, airport and huaxiaozhu) and saving them
 * through the presenter. initData hands the presenter a service and asks it to load the current
 * values. The presenter then calls back onModeSettingLoaded, which sets each switch from the
 * response. Tapping a switch so that it ends up on speaks a prompt and shows one shared bottom
 * hint dialog. Saving reads all three switches and sends each to updateMode as 1 or 0.
 */
package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrano.api.ModeSettingContract
import com.fenrano.api.safeClickListener
import com.fenrano.api.showToast
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.response.driver.ModeSettingResponse
import com.dorrenor.demo.personmodule.presenter.ModeSettingPresenter
import com.dorrenor.widget.dialog.BottomDialog
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene

@CreatePresenter(presenter = ModeSettingPresenter::class)
@Route(path = "/person/mode_setting")
class ModeSettingActivity : BaseMvpKoinActivity<ModeSettingContract.View, ModeSettingPresenter>(), ModeSettingContract.View {

    /**
     * Created on the first hint and reused after that, so its layout and OK listener are set up
     * only once and only the message text changes between shows.
     */
    private var dialog: BottomDialog? = null

    /**
     * Hides the loading indicator first; a null message only dismisses it and shows no toast.
     */
    override fun showError(msg: String?) {
        dismissLoading()
        msg?.let { showToast(it) }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so this exit animation replaces the default one; it pairs with
        // the enter animation set in onCreate.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_top_to_bottom)
    }
    override fun getBarTitle(): String = getString(R.string.str_mode_setting)

    override fun getLayoutId(): Int = R.layout.activity_mode_setting

    override fun initData(savedInstanceState: Bundle?) {
        // The service is passed before the load is requested; keep this order.
        presenter?.setApi(getLxService())
        presenter?.loadModeSetting()
    }

    override fun initView() {
        // A click listener rather than a checked-change listener, so the hint fires only on user
        // taps and not when onModeSettingLoaded sets isChecked in code. By the time the click
        // runs, the switch has already toggled, so isChecked holds the new state.
        findViewById<SwitchMaterial>(R.id.switch_train)?.setOnClickListener {
            (it as? CompoundButton)?.let { train ->
                showHintDialog(
                    train,
                    getString(R.string.str_order_filter_close_train_hint),
                    getString(R.string.str_order_filter_close_train_tts)
                )
            }
        }
        findViewById<SwitchMaterial>(R.id.switch_airport)?.setOnClickListener {
            (it as? CompoundButton)?.let { airport ->
                showHintDialog(
                    airport,
                    getString(R.string.str_order_filter_close_airport_hint),
                    getString(R.string.str_order_filter_close_airport_tts)
                )
            }
        }

        findViewById<SwitchMaterial>(R.id.switch_huaxiaozhu)?.setOnClickListener {
            (it as? CompoundButton)?.let { hxzBtn ->
                showHintDialog(
                    hxzBtn,
                    getString(R.string.str_order_filter_close_huaxiaozhu_hint),
                    getString(R.string.str_order_filter_close_huaxiaozhu_tts)
                )
            }
        }
    }

    override fun isBarDarkMode(): Boolean = false

    override fun isGradientStatusBar(): Boolean = false

    override fun navigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the enter animation applies to this screen's opening.
        overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.no_anim)
        super.onCreate(savedInstanceState)
        mToolbar?.titleColor = ContextCompat.getColor(this, R.color.text_dark)
        mToolbar?.setMenuIcon(R.drawable.ic_close_dark)
        mToolbar?.setMenuIconListener {
            finish()
        }
    }

    override fun registerListener() {
        findViewById<Button>(R.id.save_mode_setting)?.safeClickListener {

            // Comparing with true turns a missing view into false, so an absent switch is saved as
            // 0.
            val train = findViewById<SwitchMaterial>(R.id.switch_train)?.isChecked == true
            val airport = findViewById<SwitchMaterial>(R.id.switch_airport)?.isChecked == true
            val hxz = findViewById<SwitchMaterial>(R.id.switch_huaxiaozhu)?.isChecked == true
            presenter?.updateMode(
                if (train) 1 else 0,
                if (airport) 1 else 0,
                if (hxz) 1 else 0
            )
        }
    }

    override fun statusBarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    private fun showHintDialog(button: CompoundButton, message: String?, ttsMessage: String?) {
        button.let { switcher ->
            if (switcher.isChecked) {
                SpeechManager.speak(ttsMessage, Scene.Application, 5)
                if (dialog == null) {
                    dialog = BottomDialog(this).apply {
                        setCanceledOnTouchOutside(false)
                        val customView = LayoutInflater.from(this@ModeSettingActivity).inflate(R.layout.layout_mode_setting_hint, null)
                        customView.findViewById<Button>(R.id.btn_ok).safeClickListener {
                            // Goes through the field rather than the apply receiver, dismissing
                            // the same shared instance.
                            dialog?.dismiss()
                        }
                        setCustomView(customView)
                    }
                }

                // Rewritten on every show because the reused dialog may still hold the previous
                // switch's message.
                dialog?.getContentView()?.findViewById<TextView>(R.id.tv_mode_setting_hint)?.let {
                    it.text = message
                }
                dialog?.show()
            }
        }
    }

    override fun onModeSettingLoaded(response: ModeSettingResponse?) {
        response?.let {
            findViewById<SwitchMaterial>(R.id.switch_train).apply {
                // Only an exact 1 checks the switch, so a status of 0, 2 or null leaves it off.
                isChecked = it.status == 1
            }
            findViewById<SwitchMaterial>(R.id.switch_airport).apply {
                isChecked = it.filterOrderStatusAirport == 1
            }

            findViewById<RelativeLayout>(R.id.rl_huaxiaozhu).apply {
                // The row shows only when the flag is exactly true; false or null hides it.
                visibility = if (true == it.filterOrderStatusHxzEnable) View.VISIBLE else View.GONE
            }

            // Set even while its row is hidden, so saving still sends this value.
            findViewById<SwitchMaterial>(R.id.switch_huaxiaozhu).apply {
                isChecked = it.filterOrderStatusHxz == 1
            }
        }
    }
}
