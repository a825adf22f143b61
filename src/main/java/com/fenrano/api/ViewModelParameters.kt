/*
 * Pairs an optional name with a supplier of injection parameters, empty by default.
 */
package com.fenrano.api

import kotlin.jvm.functions.Function0

data class ViewModelParameters(
    val name: String? = null,
    val parameters: Function0<InjectionParameters> = emptyInjectionParameters()
)
