/*
 * Adds a factory definition for a ViewModel type to a Koin module, so each resolution builds a new
 * instance, and binds it to ViewModel as a second type.
 */
package com.fenrano.api

import androidx.lifecycle.ViewModel
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

private inline fun <reified T : ViewModel> defineViewModel(module: ModuleDefinition, name: String = "", allowOverride : Boolean = false, noinline definition: ParameterList.() -> T) {
    val beanDefinition = BeanDefinition(
        name,
        T::class,
        kind = Kind.Factory,
        allowOverride = allowOverride,
        definition = definition
    )
    module.definitions.add(beanDefinition)
    beanDefinition.bind(ViewModel::class)
}
