/*
 * A saved-state ViewModel factory whose create throws IllegalArgumentException, naming the class,
 * for every requested class, so it builds no ViewModel.
 */
package com.torsavio.module.business.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class ViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
