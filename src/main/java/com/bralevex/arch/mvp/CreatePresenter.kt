package com.bralevex.arch.mvp

import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KClass

/** Names the presenter class (with a no-argument constructor) that an MVP screen creates. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class CreatePresenter(val presenter: KClass<*>)

/**
 * Creates the presenter that [host]'s @CreatePresenter names and attaches it to host, which is
 * its view; null when host carries no such annotation.
 */
@Suppress("UNCHECKED_CAST")
fun <V : MvpView, P : BasePresenter<V>> createPresenter(host: LifecycleOwner): P? {
    val type = host.javaClass.getAnnotation(CreatePresenter::class.java)?.presenter ?: return null
    /**
     * Throws if the named class has no no-argument constructor, is not a BasePresenter, or host is
     * not an MvpView.
     */
    return (type.java.getDeclaredConstructor().newInstance() as P).also { it.attach(host as V, host) }
}
