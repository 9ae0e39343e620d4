package com.ralmelor.bc.ui.screens.childcare.admin.main.home

/**
 * Holds the onboarding data.
 */
data class ChildcareHomeOnboarding(
    val onboardingVideoUrl: String?,
    val roomsLabel: String,
    val displayZoomMeeting: Boolean,
)
