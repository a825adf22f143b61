package com.torsavio.module.basecommon.response.wallet

/** The bill list's configuration (v1/accounts/getConfig): the transaction types it can be filtered by. */
class BillConfig(var types: List<BillType>? = null) {
    /**
     * type and name are both null when the server omits them.
     */
    class BillType(var type: Int? = null, var name: String? = null)
}
