/*
 * Tracks the bean definitions being resolved as a stack, so a definition that is requested again
 * while it is still in resolution is reported as a cycle. Each track call checks for a cycle,
 * pushes the definition, runs the work and then expects to pop that same definition.
 */
package com.fenrano.api

import org.koin.dsl.definition.BeanDefinition
import org.koin.error.DependencyResolutionException
import java.util.EmptyStackException
import java.util.Stack

class DefinitionStack {
    private val stack = Stack<BeanDefinition<*>>()

    private fun verifyPop(beanDefinition: BeanDefinition<*>) {
        val def = try {
            stack.pop()
        } catch (e: EmptyStackException) {
            throw DependencyResolutionException(
                "Stack resolution error while resolving $beanDefinition"
            )
        }
        // A different definition on top means pushes and pops went out of order, so the whole
        // stack is cleared before the error is thrown.
        if (def != beanDefinition) {
            stack.clear()
            throw DependencyResolutionException(
                "Stack resolution error : was $def but should be $beanDefinition"
            )
        }
    }

    // Keeps the definition on the stack while execution runs, so nested resolutions can detect cycles
    fun track(beanDefinition: BeanDefinition<*>, execution: () -> Unit) {
        checkCycle(beanDefinition)
        stack.add(beanDefinition)
        execution()
        verifyPop(beanDefinition)
    }

    fun isEmpty(): Boolean = stack.isEmpty()

    fun peek(): BeanDefinition<*>? = if (stack.size > 0) stack.peek() else null

    private fun checkCycle(beanDefinition: BeanDefinition<*>) {
        if (stack.any { it == beanDefinition }) throw DependencyResolutionException(
            "Cyclic call while resolving $beanDefinition. Definition is already in resolution in current call:\n\t${stack.joinToString(
                "\n\t"
            )}"
        )
    }

    /**
     * Yields one "|\t" per entry, so two nested definitions give "|\t|\t", which can serve as an
     * indent.
     */
    fun describe(): String = stack.joinToString("") { "|\t" }

    fun clear() {
        stack.clear()
    }

}
