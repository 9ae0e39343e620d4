/*
 * Wraps an editable value of any type, together with the error flag and supporting text a Compose
 * field shows, all as observable state.
 */
package com.ralmelor.bc.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class EditableField<T> (
    val field: MutableState<T>,
    val isError: MutableState<Boolean> = mutableStateOf(false),
    val supportingText: MutableState<String?> = mutableStateOf<String?>(null)
) {
    fun setError(message: String) {
        isError.value = true
        supportingText.value = message
    }

    fun clearErrors() {
        supportingText.value = null
        isError.value = false
    }

    /**
     * Starts from a plain value with no error and no supporting text.
     */
    constructor(field: T): this(mutableStateOf(field))
}
