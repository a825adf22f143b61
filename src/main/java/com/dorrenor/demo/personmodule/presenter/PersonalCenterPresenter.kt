/*
 * Drives the personal center screen: it fetches the audit result for the activity and builds the
 * menu entries the screen shows, each a route path with an icon and an optional router bundle.
 * Audit failures are discarded, so the activity only hears of a non-null result. Menu building
 * reads the cached common config and SPUtil values at call time, so rebuilding picks up their
 * changes.
 */
package com.dorrenor.demo.personmodule.presenter

import android.os.Bundle
import com.fenrano.api.MenuItem
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.dorrenor.demo.personmodule.PersonalCenterActivity
import com.dorrenor.demo.personmodule.R
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.util.storage.SPUtil

/**
 * 个人中心
 */
class PersonalCenterPresenter(private val activity: PersonalCenterActivity, val api: LxApi) {

    fun loadAuditResult() {

        api.getAuditResult().exec(activity, false, { result: UserInfoAudit? ->
            result?.also {
                activity.showAuditResult(it)
            }
        }, PersonalCenterHttpErrorIgnorer, PersonalCenterApiErrorIgnorer)
    }

    fun buildInviteMenu(): MutableList<MenuItem<Int>> {
        // The invite banner entry has no title and opens the web view route with inviteUrl under
        // the "url" key.
        val drawable = R.drawable.iv_banner_invite
        val bundle = Bundle()
        bundle.putString(
            "url",
            CommonCacheModel.getInstance().commonConfig.inviteUrl
        )

        val menus: MutableList<MenuItem<Int>> = ArrayList()
        menus.add(
            MenuItem(
                "/app/webview", drawable,
                routerBundle = bundle
            )
        )
        return menus
    }


    fun buildMenuItems(): MutableList<MenuItem<Int>> {
        // p_s falls back to n_s, which falls back to 1, so with neither key stored the settings
        // entry gets true as its flag.
        val nugSubscribed = SPUtil.getInt("n_s", 1)
        val nugState = SPUtil.getInt("p_s", nugSubscribed)
        // Defaults to true, so the health report entry is flagged until the key is stored as
        // false.
        val promptHealthReport = SPUtil.getBoolean("PROMPT_HEALTH_REPORT", true)

        val menus = mutableListOf<MenuItem<Int>>()

        menus.add(
            MenuItem(
                "/order/list",
                activity.getString(R.string.str_journey),
                R.drawable.ic_route_list
            )
        )

        menus.add(
            MenuItem(
                "/person/wallethome",
                activity.getString(R.string.str_wallet),
                R.drawable.ic_wallet
            )
        )

        val bundle = Bundle()
        bundle.putString(
            "url",
            CommonCacheModel.getInstance().commonConfig.helpCenterUrl
        )
        // Help center opens the web view with helpCenterUrl under "url", and its flag is fixed at
        // false.
        menus.add(
            MenuItem(
                "/app/webview", activity.getString(R.string.str_help_center),
                R.drawable.ic_help, false, bundle
            )
        )

        menus.add(
            MenuItem(
                "/person/setting", activity.getString(R.string.str_setting),
                R.drawable.ic_setting, nugState > 0
            )
        )

        // The health report entry, carrying brandName as EXTRA_BRAND_NAME, is added only while the
        // session is online, so the list holds 5 or 6 items, with appeal always last.
        if (SessionManager.instance.isOnline()) {
            val bundleHealth = Bundle()
            bundleHealth.putString(
                "EXTRA_BRAND_NAME",
                CommonCacheModel.getInstance().commonConfig.brandName
            )

            menus.add(
                MenuItem(
                    "/covid/edit",
                    activity.getString(R.string.str_health_report),
                    R.drawable.ic_health_report,
                    promptHealthReport, bundleHealth
                )
            )
        }

        menus.add(
            MenuItem(
                "/appeal/order",
                activity.getString(R.string.str_punish_appeal),
                R.drawable.ic_punish_appeal,
            )
        )
        return menus
    }


}
