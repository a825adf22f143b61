package com.bralevex.library.aop.aspect

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * The join point of a Kotlin listener's click method, which the listener hands with its click
 * closure to ViewClickAspect (the Java listeners build theirs with Factory the same way).
 */
object ClickJoinPoints {
    @JvmStatic
    fun of(listener: Any, method: String, vararg args: Any?): JoinPoint {
        val factory = Factory(listener.javaClass.simpleName + ".kt", listener.javaClass)
        // A public (modifier "1") void method named method on the listener class, with no
        // parameter types or names.
        val part = factory.makeSJP("method-execution", factory.makeMethodSig("1", method, listener.javaClass.name, "", "", "", "void"), 0)
        // The listener is both this and target; the first of args is what ViewClickAspect takes as
        // the clicked view.
        return Factory.makeJP(part, listener, listener, arrayOf(*args))
    }
}
