/*
 * Walks char codes from first toward last by step and stops after returning the code equal to
 * last. An empty range (first past last for the step's sign) starts with hasNext false.
 */
package com.fenrano.api

import java.util.NoSuchElementException

internal class CharProgressionIterator(first: Char, private val last: Char, val step: Int) : CharIterator() {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.toInt() else last.toInt()

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Returning last ends iteration, and any later call throws.
        if (value == last.toInt()) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
