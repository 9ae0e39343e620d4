/*
 * Progress of a screen operation: not started, running, finished, or failed with a label.
 */
package com.ralmelor.bc.ui

sealed interface UIState {
    object NOT_STARTED : UIState

    object ONGOING : UIState

    object DONE : UIState

    data class ERROR(val label: String, val message: String? = null) : UIState
}
