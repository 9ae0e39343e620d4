package com.ralmelor.bc.ui.screens.onboarding

/**
 * The value passed to updateStep1Role, with exactly two choices.
 */
internal enum class UserRole {
    PROFESSIONAL,
    PARENT_CAREGIVER
}
