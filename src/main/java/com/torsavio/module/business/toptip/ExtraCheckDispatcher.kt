package com.torsavio.module.business.toptip

/**
 * The checks' tips beyond the network dialog (GPS, volume) go to the top tip strip; release()
 * takes the strip down when the home screen ends.
 */
class ExtraCheckDispatcher private constructor() {

    /**
     * Call this when the home screen ends; it hides the whole strip.
     */
    fun release() {
        TopTipManager.getInstance().hide()
    }

    companion object {
        private val instance = ExtraCheckDispatcher()

        @JvmStatic
        fun getInstance(): ExtraCheckDispatcher = instance
    }
}
