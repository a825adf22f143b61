package com.torsavio.library.dmap.entity

/** Where an order comes from: DiDi's own platform or a third party. */
enum class OrderSource(val value: Int) {
    /**
     * value starts at 1, so it differs from the ordinal; keep them apart.
     */
    DIDI(1),
    THIRD(2)
}
