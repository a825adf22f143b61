package com.fenrano.api

/** The platforms an order comes from: provider id and the label a trip row shows. */
object OrderProvider {
    fun firstProvider(): Pair<Int, String> = 1 to "滴滴"

    fun secondProvider(): Pair<Int, String> = 2 to "花小猪"
}
