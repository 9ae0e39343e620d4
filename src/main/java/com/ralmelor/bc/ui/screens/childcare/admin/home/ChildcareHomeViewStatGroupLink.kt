/*
 * Holds a display label and a link string, marked stable for Compose.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.Stable

@Stable
data class ChildcareHomeViewStatGroupLink(
    val label: String,
    val link: String,
)
