/*
 * Live view of a BackingMap's keys: size, lookup, iteration, clearing and removal go straight to
 * the map, while adding keys throws.
 */
package com.fenrano.api

internal class MapKeySet<E>(private val backing: BackingMap<E, *>) : AbstractMutableSet<E>() {
    override val size: Int get() = backing.size
    override fun add(element: E): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()
    override fun clear() = backing.clear()
    override fun contains(element: E) = backing.containsKey(element)
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<E> = backing.keysIterator()
    /**
     * A negative result from removeKey counts as nothing removed.
     */
    override fun remove(element: E) = backing.removeKey(element) >= 0
    override fun removeAll(elements: Collection<E>): Boolean {
        // Checked before delegating, so the check runs even when no element ends up being removed.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
