package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/** Registers the subscriber (a screen or fragment with @Subscribe methods) with EventBus while its owner lives. */
class EventBusComponent(private val subscriber: Any) : DefaultLifeCycleComponent() {
    override fun onCreate(owner: LifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(subscriber)
    }
}
