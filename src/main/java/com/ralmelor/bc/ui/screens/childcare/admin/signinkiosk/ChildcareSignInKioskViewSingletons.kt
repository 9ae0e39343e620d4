/*
 * Holds one shared empty composable lambda, so callers can reuse a single instance.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.signinkiosk

import androidx.compose.runtime.Composable

internal object ChildcareSignInKioskViewSingletons {
    // Empty composable content.
    val emptyContent: @Composable () -> Unit = {}
}
