package com.bralevex.library.baselibrary.rpc

import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.AppealRpcContract
import com.bralevex.library.appeal.rpc.appealRpcContract
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.torsavio.module.basecommon.LxApi

/**
 * Holds the main API for the calls other modules make through it; the home screen sets it, and
 * with it the appeal calls (appealRpcContract).
 */
object RpcImplManager {

    var api: LxApi? = null
        private set

    fun init(api: LxApi) {
        this.api = api
        // Replaced on every init, so the appeal calls always use the latest api.
        appealRpcContract = object : AppealRpcContract {
            // A null owner ties the request to no lifecycle, so it runs to its end.
            override fun queryAppealDetail(
                id: Long, onSuccess: (PunishDetail?) -> Unit,
                onHttpError: (VenusHttpError) -> Unit, onBusinessError: (VenusApiException) -> Unit
            ) = LxHttpUtil.exec(api.queryAppealDetail(id), null, onSuccess, onHttpError, onBusinessError)
        }
    }
}
