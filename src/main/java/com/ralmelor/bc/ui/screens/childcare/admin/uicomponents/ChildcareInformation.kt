package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

/**
 * A null action means the message offers nothing to act on.
 */
data class ChildcareInformation(
    val message: String,
    val level: ChildcareInformationLevel,
    val action: ChildcareInformationAction?
)
