package com.bralevex.library.appeal.rpc

import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

/** The appeal calls the appeal screens make on the main API. */
interface AppealRpcContract {
    /**
     * Success may carry null; failures arrive split into transport errors and business errors,
     * each with its own callback.
     */
    fun queryAppealDetail(
        id: Long, onSuccess: (PunishDetail?) -> Unit,
        onHttpError: (VenusHttpError) -> Unit, onBusinessError: (VenusApiException) -> Unit
    )
}

/** Set by RpcImplManager.init once the main API exists; null before. */
var appealRpcContract: AppealRpcContract? = null
