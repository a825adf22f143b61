package com.fenrano.api

import kotlin.jvm.functions.Function0

/** The values handed to a definition when it makes its instance. */
class ParameterList(vararg val values: Any?)

typealias InjectionParameters = ParameterList

fun emptyParameterDefinition(): () -> ParameterList = { ParameterList() }

fun emptyInjectionParameters(): Function0<InjectionParameters> = object : Function0<InjectionParameters> {
    override fun invoke(): InjectionParameters = ParameterList()
}
