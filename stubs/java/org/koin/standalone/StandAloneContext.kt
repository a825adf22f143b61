// A small stand-in for Koin 1.0 (org.koin:koin-android, koin-androidx-viewmodel), which is not
// served: written from this app's callers, with only the members they use.
package org.koin.standalone

import com.fenrano.api.KoinContext

/** The container startKoin made, which inject() and viewModel() read. */
object StandAloneContext {
    lateinit var koinContext: KoinContext
}
