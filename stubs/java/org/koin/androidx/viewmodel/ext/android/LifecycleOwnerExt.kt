// A small stand-in for Koin 1.0 (org.koin:koin-android, koin-androidx-viewmodel), which is not
// served: written from this app's callers, with only the members they use.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.fenrano.api.InstanceRequest
import com.fenrano.api.ViewModelParameters
import org.koin.standalone.StandAloneContext

/** The owner's T, made by the container's factory for T the first time the owner asks for it. */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(name: String? = null): Lazy<T> = lazy {
    val parameters = ViewModelParameters(name)
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
            @Suppress("UNCHECKED_CAST")
            return StandAloneContext.koinContext.instanceRegistry
                .resolve(InstanceRequest(parameters.name ?: "", modelClass.kotlin, null, { parameters.parameters.invoke() })) as VM
        }
    }
    // Unlike Koin 1.0, named requests share the owner's one stored T.
    ViewModelProvider(this as ViewModelStoreOwner, factory).get(T::class.java)
}
