/*
 * Pairs the onboarding content with the childcare information; either may be null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home

import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareInformation

internal data class DerivedHomeState(
    val onboarding: ChildcareHomeOnboarding?,
    val info: ChildcareInformation?,
)
