package com.fenrano.api

/**
 * The map whose keys MapKeySet shows: its size, lookup and removal by key, key iteration, and the
 * check that it may still be changed.
 */
internal abstract class BackingMap<K, V> {
    abstract val size: Int

    abstract fun isEmpty(): Boolean

    abstract fun clear()

    /**
     * A key maps either to a present entry or to nothing.
     */
    abstract fun containsKey(key: K): Boolean

    /** The key's slot, or a negative number when absent. */
    abstract fun indexOfKey(key: K): Int

    /** Removes the key's entry: its former slot, or a negative number when absent. */
    abstract fun removeKey(key: K): Int

    /**
     * This iterates keys only. The mutable iterator allows a key to be removed while iterating.
     */
    abstract fun keysIterator(): MutableIterator<K>

    /** Throws when the map is read-only. */
    abstract fun checkIsMutable()
}
