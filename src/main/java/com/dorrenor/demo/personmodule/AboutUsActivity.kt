package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.util.device.DeviceUtil
import com.dorrenor.demo.personmodule.presenter.AboutUsPresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity

/** 关于我们: the app's version, and the driver protocol opened in the web container. */
@Route(path = "/person/aboutus")
class AboutUsActivity : BaseKoinActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun getBarTitle(): String = getString(R.string.str_about_us)

    override fun initData(savedInstanceState: Bundle?) {
        // The version name goes into the string resource; it is empty when none is declared.
        findViewById<TextView>(R.id.tv_about_version).text = getString(R.string.str_about_version, DeviceUtil.getVersionName(this))
        findViewById<TextView>(R.id.tv_driver_protocol).setOnClickListener {
            // Each tap builds a new presenter, so the protocol is loaded again on every tap.
            AboutUsPresenter(this, lxApi).loadDriverProtocol()
        }
    }
}
