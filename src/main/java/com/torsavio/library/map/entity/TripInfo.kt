/*
 * Bundles a LatLon list with a width and a list of color ints; the companion names eight integer
 * kinds, which the constructor doesn't check.
 */
package com.torsavio.library.map.entity

data class TripInfo(val list:List<LatLon>,val width:Double,val color:List<Int>){
    companion object{
        const val KIND_ONE = 1
        const val KIND_TWO = 2
        const val KIND_THREE = 3
        const val KIND_FOUR = 4
        const val KIND_FIVE = 5
        const val KIND_EIGHT = 8
        const val KIND_ZERO = 0
        const val KIND_NINE = 9

    }
}
