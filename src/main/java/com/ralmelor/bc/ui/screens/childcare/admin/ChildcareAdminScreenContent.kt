/*
 * Wraps a content lambda in another lambda that calls it unchanged.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.compose.runtime.Composable

fun ChildcareAdminScreenContent(
    content: @Composable () -> Unit
): @Composable () -> Unit = {
    content()
}
