package com.fenrano.api

import kotlin.reflect.KClass

/** Asks the container for a clazz (by name, if one is given); scope is not used by this app. */
data class InstanceRequest(val name: String, val clazz: KClass<*>, val scope: Any?, val parameters: () -> ParameterList)
