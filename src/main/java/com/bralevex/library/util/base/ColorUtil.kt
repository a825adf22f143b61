package com.bralevex.library.util.base

/**
 * Alpha is dropped, e.g. 0xFF336699 gives "#336699".
 */
object ColorUtil {
    /** A colour int as "#RRGGBB". */
    @JvmStatic
    fun color2HexColor(color: Int): String = String.format("#%06X", color and 0xFFFFFF)
}
