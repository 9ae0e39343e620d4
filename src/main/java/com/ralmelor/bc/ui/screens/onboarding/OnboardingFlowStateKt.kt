/*
 * Maps each EnrollmentRange to the string resource for its label, and the file name fixes the
 * generated Java class name. The when has no else branch, so adding a range without a label here
 * will not compile.
 */
@file:JvmName("OnboardingFlowStateKt")

package com.ralmelor.bc.ui.screens.onboarding

import com.ralmelor.bc.R

/** The localized display label resource for this enrollment range. */
val EnrollmentRange.displayLabelRes: Int
    get() = when (this) {
        EnrollmentRange.RANGE_1_9 -> R.string.onboarding_enrollment_range_1_9
        EnrollmentRange.RANGE_10_20 -> R.string.onboarding_enrollment_range_10_20
        EnrollmentRange.RANGE_20_100 -> R.string.onboarding_enrollment_range_20_100
        EnrollmentRange.RANGE_100_500 -> R.string.onboarding_enrollment_range_100_500
        EnrollmentRange.RANGE_500_PLUS -> R.string.onboarding_enrollment_range_500_plus
    }
