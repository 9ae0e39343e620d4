/*
 * Pairs a home message with its level and an optional action, which may be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.runtime.Stable

@Stable
data class ChildcareInformation(
    val message: String,
    val level: ChildcareInformationLevel,
    val action: ChildcareInformationAction?,
)
