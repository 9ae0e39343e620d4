/*
 * Toast contract: an observable current ToastData plus show, error and dismiss.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.runtime.State

interface IToastHandler {
    val toast: State<ToastData?>

    fun show(message: String)
    fun error(message: String)

    fun dismiss()
}
