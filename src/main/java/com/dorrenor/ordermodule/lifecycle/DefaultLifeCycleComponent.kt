package com.dorrenor.ordermodule.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

/** A part of a screen that follows its owner's lifecycle; each step does nothing unless overridden. */
open class DefaultLifeCycleComponent : DefaultLifecycleObserver
