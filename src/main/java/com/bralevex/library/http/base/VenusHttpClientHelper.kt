package com.bralevex.library.http.base

/**
 * Holds the client builders of the app's hosts, under the keys MarsApplication gives them
 * ("KEY_BASE" is the main API host).
 */
class VenusHttpClientHelper private constructor() {

    /**
     * Builders are added by putBuilder and never removed; an entry is looked up only by its exact
     * key.
     */
    private val builders = HashMap<String, VenusHttpClient.Builder>()

    /**
     * A key that is already held gets the new builder; keys not in the given map keep theirs.
     */
    fun putBuilder(builders: Map<String, VenusHttpClient.Builder>) {
        this.builders.putAll(builders)
    }

    val baseBuilder: VenusHttpClient.Builder
        get() = builders["KEY_BASE"] ?: throw IllegalStateException("no KEY_BASE builder: initHttpClients has not run")

    /** The builder put under [key], such as "KEY_INTEGRAL" for the points host. */
    fun getBuilder(key: String): VenusHttpClient.Builder =
        builders[key] ?: throw IllegalStateException("no $key builder: initHttpClients has not run")

    companion object {
        // Created with the class, so every caller shares this one map.
        private val instance = VenusHttpClientHelper()

        @JvmStatic
        fun getInstance(): VenusHttpClientHelper = instance
    }
}
