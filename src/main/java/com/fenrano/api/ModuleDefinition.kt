package com.fenrano.api

import android.content.Context
import org.koin.dsl.definition.BeanDefinition
import org.koin.error.DependencyResolutionException
import org.koin.standalone.StandAloneContext

/**
 * One module of the container: the definitions it adds, and the container they resolve from.
 */
class ModuleDefinition(val koinContext: KoinContext) {
    val definitions = ArrayList<BeanDefinition<*>>()
}

/** A module, filled by body when startKoin loads it. */
fun module(body: ModuleDefinition.() -> Unit): () -> ModuleDefinition =
    { ModuleDefinition(StandAloneContext.koinContext).apply(body) }

/** The Android context handed to startKoin. */
fun ModuleDefinition.androidContext(): Context =
    koinContext.androidContext ?: throw DependencyResolutionException("No Android context: startKoin was given none")
