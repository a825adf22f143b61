package com.bralevex.library.http.base

/**
 * Holds the client builders of the app's hosts, under the keys MarsApplication gives them
 * ("KEY_BASE" is the main API host).
 */
class VenusHttpClientHelper private constructor() {

    private val builders = HashMap<String, VenusHttpClient.Builder>()

    fun putBuilder(builders: Map<String, VenusHttpClient.Builder>) {
        this.builders.putAll(builders)
    }

    val baseBuilder: VenusHttpClient.Builder
        get() = builders["KEY_BASE"] ?: throw IllegalStateException("no KEY_BASE builder: initHttpClients has not run")

    companion object {
        private val instance = VenusHttpClientHelper()

        @JvmStatic
        fun getInstance(): VenusHttpClientHelper = instance
    }
}
