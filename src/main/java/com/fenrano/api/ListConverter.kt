package com.fenrano.api

/** Converts lists element by element; [instance] is the shared instance. */
class ListConverter {
    /** Each element converted, in order; no list gives an empty one. */
    fun <F, T> convertAll(list: List<F>?, converter: Converter<F, T>): List<T> = list?.map { converter.convert(it) } ?: emptyList()

    companion object {
        // @JvmField lets Java read ListConverter.instance directly.
        @JvmField
        val instance = ListConverter()
    }
}
