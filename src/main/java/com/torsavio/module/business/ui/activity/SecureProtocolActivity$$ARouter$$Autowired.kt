/*
 * Fills SecureProtocolActivity's protocolResponse from its launching intent, read as a Parcelable
 * under the key that matches the field's Autowired name; ARouter runs inject when the activity
 * calls ARouter.getInstance().inject(this).
 */
package com.torsavio.module.business.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse

class `SecureProtocolActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException for any other target, and a missing extra leaves the
        // field null.
        val substitute = target as SecureProtocolActivity
        substitute.protocolResponse = substitute.intent.getParcelableExtra<DriverProtocolResponse>(
            "EXTRA_SECURE_PROTOCOL"
        )
    }
}
