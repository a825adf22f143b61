// A small stand-in for Koin 1.0 (org.koin:koin-android, koin-androidx-viewmodel), which is not
// served: written from this app's callers, with only the members they use.
package org.koin.dsl.definition

import com.fenrano.api.ParameterList
import kotlin.reflect.KClass

/**
 * How to make one type: its kind (one shared instance, or a new one each time), the types it is
 * also found by (bind), and the lambda that makes it.
 */
class BeanDefinition<out T>(
    val name: String = "",
    val primaryType: KClass<*>,
    var types: List<KClass<*>>? = null,
    val path: Any? = null,
    val kind: Kind,
    val isEager: Boolean = false,
    val allowOverride: Boolean = false,
    val attributes: HashMap<String, Any>? = null,
    val definition: ParameterList.() -> T
) {
    /** Also found by the type clazz. */
    fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types = (types ?: emptyList()) + clazz
        return this
    }

    fun isFoundBy(clazz: KClass<*>): Boolean = primaryType == clazz || types?.contains(clazz) == true

    override fun toString(): String = "[type:$kind,${if (name.isEmpty()) "" else "name:$name,"}class:${primaryType.java.name}]"
}
