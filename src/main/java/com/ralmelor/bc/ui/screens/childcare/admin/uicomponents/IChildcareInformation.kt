/*
 * Exposes childcare information as observable Compose state, which may be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

import androidx.compose.runtime.State

interface IChildcareInformation {
    val childcareInformation: State<ChildcareInformation?>
}
