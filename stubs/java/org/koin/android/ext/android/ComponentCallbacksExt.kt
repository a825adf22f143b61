// A small stand-in for Koin 1.0 (org.koin:koin-android, koin-androidx-viewmodel), which is not
// served: written from this app's callers, with only the members they use.
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import android.content.Context
import com.fenrano.api.InstanceRegistry
import com.fenrano.api.InstanceRequest
import com.fenrano.api.KoinContext
import com.fenrano.api.Logger
import com.fenrano.api.ModuleDefinition
import com.fenrano.api.NoopLogger
import com.fenrano.api.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/** Makes the container from the modules; androidContext() answers androidContext. */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<() -> ModuleDefinition>, logger: Logger = NoopLogger()): KoinContext {
    val context = KoinContext(InstanceRegistry(logger), androidContext)
    StandAloneContext.koinContext = context
    // Unlike Koin 1.0, definitions marked eager are not created here at start.
    modules.forEach { context.instanceRegistry.definitions.addAll(it().definitions) }
    logger.info("[Koin] ${context.instanceRegistry.definitions.size} definitions")
    return context
}

/** The T the container makes, on first use. */
inline fun <reified T : Any> ComponentCallbacks.inject(name: String = ""): Lazy<T> = lazy {
    StandAloneContext.koinContext.instanceRegistry.resolve(InstanceRequest(name, T::class, null, emptyParameterDefinition())) as T
}
