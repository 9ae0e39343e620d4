/*
 * Holds a set of childcare security and visibility settings as one immutable value, with every
 * field nullable so that any setting can be left without a value.
 */
package com.ralmelor.bc.repository.childcares.dto

/**
 * As a data class, equals, hashCode, toString and copy all come from these sixteen constructor
 * properties; only delayedEntriesVisualizationForParents is an Int, and all the others are
 * Boolean.
 */
data class ChildcareSetSecuritySettingsDto(
    val parentEntriesEditionForbiddenForTeachers: Boolean?,
    val teachersHomePageCustomizationForbidden: Boolean?,
    val teachersLabelsCustomizationForbidden: Boolean?,
    val teachersCannotViewTheirTimeCard: Boolean?,
    val parentsHomePageCustomizationForbidden: Boolean?,
    val videoUploadForbidden: Boolean?,
    val canSignInKidsFromOtherRooms: Boolean?,
    val delayedEntriesVisualizationForParents: Int?,
    val addCommentForbidden: Boolean?,
    val teachersCannotUseAiRefine: Boolean?,
    val showReadIndicator: Boolean?,
    val showKidLateIndicator: Boolean?,
    val signInKioskHiddenForRooms: Boolean?,
    val teachersCannotAddRemoveChild: Boolean?,
    val staffCommunication: Boolean?,
    val parentsCannotEditPersonalInfo: Boolean?
)
