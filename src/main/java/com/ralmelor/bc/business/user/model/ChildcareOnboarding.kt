/*
 * Onboarding variant of the sealed childcare home: a user's checklist flags, an optional video URL
 * and a ThreeTen LocalDate trial end.
 */
package com.ralmelor.bc.business.user.model

import org.threeten.bp.LocalDate

data class ChildcareOnboarding(
    val userId: Long,
    val onboardingVideoUrl: String?,
    val signInKioskUpdated: Boolean,
    val customizationDone: Boolean,
    val mobileAppDownloaded: Boolean,
    val userInvited: Boolean,
    val allParentsInvited: Boolean,
    val allKidsHaveParents: Boolean,
    val trialEndDate: LocalDate,
) : IChildcareHome
