/*
 * Holds a childcare's permission and display flags as one value with read-only properties; every
 * property has a default, so an instance can be built with no arguments and varied through the
 * data-class copy.
 */
package com.ralmelor.bc.business.childcares.model

/**
 * Defaults differ: some flags start true and others false, parentsCustomization starts empty, and
 * displayEntriesToParentsDelayedAt is null unless set.
 */
data class ChildcareSecuritySettings(
    val teachersCanViewTheirTimeCard: Boolean = false,
    val teachersCanEditParentsEntries: Boolean = true,
    val teachersCanCustomizeHomePage: Boolean = true,
    val teachersCanCustomizeLabels: Boolean = true,
    val parentsCanCustomizeHomePage: Boolean = true,
    val videoUploadAuthorized: Boolean = true,
    val canSignInKidsFromOtherRooms: Boolean = true,
    val canAddComments: Boolean = false,
    val teachersCanUseAiRefine: Boolean = false,
    val showReadIndicator: Boolean = false,
    val showKidLateIndicator: Boolean = false,
    val parentsCustomization: List<Int> = emptyList(),
    val displayEntriesToParentsDelayedAt: Int? = null,
    val roomsCannotActivateSignInKiosk: Boolean = false,
    val teachersCanAddRemoveChild: Boolean = false,
    val staffCommunication: Boolean = false,
    val parentsCanEditPersonalInfo: Boolean = true,
)
