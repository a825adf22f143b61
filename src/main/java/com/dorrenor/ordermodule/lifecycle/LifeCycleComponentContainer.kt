package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Holds a screen's components by name and hands each lifecycle step on to them. A component
 * stopped by name (stopComponent) leaves at once, through its onDestroy.
 */
class LifeCycleComponentContainer<T : DefaultLifeCycleComponent> : DefaultLifecycleObserver {
    private val components = LinkedHashMap<String, T>()
    private var owner: LifecycleOwner? = null

    fun addComponents(map: Map<String, T>) {
        components.putAll(map)
    }

    fun stopComponent(name: String) {
        val component = components.remove(name) ?: return
        owner?.let { component.onDestroy(it) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.owner = owner
        components.values.toList().forEach { it.onCreate(owner) }
    }

    override fun onStart(owner: LifecycleOwner) = components.values.toList().forEach { it.onStart(owner) }

    override fun onResume(owner: LifecycleOwner) = components.values.toList().forEach { it.onResume(owner) }

    override fun onPause(owner: LifecycleOwner) = components.values.toList().forEach { it.onPause(owner) }

    override fun onStop(owner: LifecycleOwner) = components.values.toList().forEach { it.onStop(owner) }

    override fun onDestroy(owner: LifecycleOwner) {
        components.values.toList().forEach { it.onDestroy(owner) }
        components.clear()
        this.owner = null
    }
}
