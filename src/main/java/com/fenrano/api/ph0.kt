package com.fenrano.api

/** Converts lists element by element; [a] is the shared instance. */
class ph0 {
    /** Each element converted, in order; no list gives an empty one. */
    fun <F, T> a(list: List<F>?, converter: oh0<F, T>): List<T> = list?.map { converter.convert(it) } ?: emptyList()

    companion object {
        @JvmField
        val a = ph0()
    }
}
