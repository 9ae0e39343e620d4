/*
 * The two roles that updateStep1Role accepts.
 */
package com.ralmelor.bc.ui.screens.onboarding

enum class UserRole {
    PROFESSIONAL,
    PARENT_CAREGIVER
}
