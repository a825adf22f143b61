package com.fenrano.api

import android.content.Context
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.error.DependencyResolutionException

/** The container startKoin makes. */
class KoinContext(val instanceRegistry: InstanceRegistry, val androidContext: Context?)

/**
 * Makes instances from the definitions: a Single once, a Factory on each request. A definition
 * that needs itself, through the ones it resolves, fails instead of looping.
 */
class InstanceRegistry(private val logger: Logger) {
    val definitions = ArrayList<BeanDefinition<*>>()
    private val singles = HashMap<BeanDefinition<*>, Any>()
    private val stack = DefinitionStack()

    /**
     * Synchronized, so two threads can't each create the same Single.
     */
    @Synchronized
    fun resolve(request: InstanceRequest): Any {
        // An empty name matches every name, so only the class narrows the search.
        val found = definitions.filter { (request.name.isEmpty() || it.name == request.name) && it.isFoundBy(request.clazz) }
        // Exactly one definition must match. None, or more than one, throws.
        val definition = when (found.size) {
            0 -> throw DependencyResolutionException("No definition found for ${request.clazz.java.name}")
            1 -> found[0]
            else -> throw DependencyResolutionException("Multiple definitions found for ${request.clazz.java.name}: $found")
        }
        lateinit var instance: Instance<Any>
        try {
            // The stack tracks the definitions being resolved, so one that needs itself fails
            // instead of recursing.
            stack.track(definition) {
                val single = singles[definition]
                // Only Single definitions are stored, so a Factory is created anew on each
                // request.
                instance = if (single != null) Instance(single, false) else {
                    Instance(definition.definition(request.parameters()) as Any, true).also {
                        if (definition.kind == Kind.Single) singles[definition] = it.value
                    }
                }
            }
        } catch (e: Exception) {
            // The stack is cleared on failure, so the next resolve starts from nothing.
            stack.clear()
            throw e
        }
        logger.debug("${stack.describe()}${if (instance.isCreated) "(*) Created" else "(-) Reused"} $definition")
        return instance.value
    }
}
