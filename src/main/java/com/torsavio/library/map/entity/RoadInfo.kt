/*
 * Holds an integer type code and a show flag; companion constants name codes 1 to 4.
 */
package com.torsavio.library.map.entity

data class RoadInfo(val type:Int,val isShow:Boolean){
        companion object{
            const val TYPE_ONE = 1
            const val TYPE_TWO = 2
            const val TYPE_THREE = 3
            const val TYPE_FOUR = 4
        }
}
