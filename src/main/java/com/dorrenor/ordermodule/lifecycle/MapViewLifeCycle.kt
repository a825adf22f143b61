package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.torsavio.library.dmap.DDMapController

/** Hands a screen's lifecycle on to its map. */
class MapViewLifeCycle(private val map: DDMapController?) : DefaultLifeCycleComponent() {
    override fun onStart(owner: LifecycleOwner) {
        map?.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        map?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        map?.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        map?.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        map?.onDestroy()
    }
}
