/*
 * Severity of a banner; only WARNING changes its colours.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

enum class ChildcareInformationLevel {
    INFORMATION,
    WARNING
}
