package com.torsavio.library.dmap.entity

/** The navigation kind handed to the map SDK: plain navigation or an order's navigation. */
enum class NavType(val value: Int) {
    /**
     * The SDK gets value, not the ordinal; keep the numbers when reordering.
     */
    NavTypeNormal(0),
    NavTypeOrder(1)
}
