package com.torsavio.module.basecommon.response.wallet

/**
 * The fare configuration of the bills screen (v1/accounts/getConfig); no code in the tree reads
 * a field of it yet.
 */
class BillConfig
