/*
 * Enumerates the two levels a childcare information message can have.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

enum class ChildcareInformationLevel {
    INFORMATION,
    WARNING,
}
