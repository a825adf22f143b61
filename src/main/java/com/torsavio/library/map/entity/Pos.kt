package com.torsavio.library.map.entity

/** The direction the map is scrolled in. */
enum class Pos {
    /**
     * A when expression over Pos must name all four or add an else.
     */
    LEFT, TOP, RIGHT, BOTTOM
}
