package com.fenrano.api

import com.torsavio.safetyguard.api.SafetyGuardParametersCallback
import com.torsavio.safetyguard.api.SceneEventListener

interface SafetyGuardContract {

    /** The shield view, as its presenter sees it. */
    interface Host {
        fun getParametersCallback(): SafetyGuardParametersCallback?
        fun getSceneEventListener(): SceneEventListener?
        fun setTextVisible(visible: Boolean)
        fun isDragging(): Boolean
    }

    interface Presenter {
        /** Opens the safety page for a shield click; true when it was shown. */
        fun onShieldClick(): Boolean
    }
}
