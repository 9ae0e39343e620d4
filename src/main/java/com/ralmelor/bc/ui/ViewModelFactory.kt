package com.ralmelor.bc.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a view model that takes its owner (an activity) in its constructor: [create] runs on the
 * owner, only when the ViewModelProvider holds no instance of [viewModelClass] yet.
 */
class ViewModelFactory<O, VM : ViewModel>(
    private val owner: O,
    private val viewModelClass: Class<VM>,
    private val create: O.() -> VM
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(viewModelClass)) { "Unknown view model class ${modelClass.name}" }
        @Suppress("UNCHECKED_CAST")
        return owner.create() as T
    }
}
