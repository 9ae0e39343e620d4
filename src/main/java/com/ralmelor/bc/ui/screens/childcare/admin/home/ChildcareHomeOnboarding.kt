/*
 * Bundles a nullable video URL and six required boolean flags into one immutable value with
 * data-class equality and copy().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

data class ChildcareHomeOnboarding(val onboardingVideoUrl: String?, val signInKioskUpdated:Boolean,
                                       val customizationDone:Boolean, val mobileAppDownloaded:Boolean,
                                       val userInvited: Boolean, val allParentsInvited:Boolean,
                                       val allKidsHaveParents:Boolean) {
}
