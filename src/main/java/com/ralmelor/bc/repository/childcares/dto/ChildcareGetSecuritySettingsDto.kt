/*
 * Gson data holders for a childcare's security settings JSON. A
 * ChildcareSecuritySettingsWrapperDto holds a list of ChildcareInfoWrapperDto entries, and each
 * entry carries an id, a nested ChildcareGetSecuritySettingsDto and a HomeCustomizationDto.
 * SerializedName maps JSON keys to property names that differ, such as
 * "teachersCannotEditParentEntries" to parentEntriesEditionForbiddenForTeachers. Nullable types
 * let a missing key read as null.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class ChildcareGetSecuritySettingsDto constructor(
    @SerializedName("teachersCannotViewTheirTimeCard")
    val teachersCannotViewTheirTimeCard: Boolean?,
    @SerializedName("teachersCannotEditParentEntries")
    val parentEntriesEditionForbiddenForTeachers: Boolean?,
    @SerializedName("teachersCannotCustomize")
    val teachersHomePageCustomizationForbidden: Boolean?,
    @SerializedName("teachersCannotCustomizeLabels")
    val teachersLabelsCustomizationForbidden: Boolean?,
    @SerializedName("forcedHomePageCusto")
    val parentsCustomizationForHomePage: List<Int>?,
    @SerializedName("userCannotComment")
    val userCannotComment: Boolean?,
    @SerializedName("teachersCannotUseAiRefine")
    val teachersCannotUseAiRefine: Boolean?,
    @SerializedName("showReadIndicator")
    val showReadIndicator: Boolean?,
    @SerializedName("showKidLateIndicator")
    val showKidLateIndicator: Boolean?,
    @SerializedName("noSignInKioskForRooms")
    val noSignInKioskForRooms: Boolean?,
    @SerializedName("teachersCannotAddRemoveChild")
    val teachersCannotAddRemoveChild: Boolean?,
    @SerializedName("staffCommunication")
    val staffCommunication: Boolean?,
    @SerializedName("parentsCannotEditPersonalInfo")
    val parentsCannotEditPersonalInfo: Boolean?
) {
    /**
     * There is no SerializedName here, so Gson expects the JSON key to be exactly "cc".
     */
    data class ChildcareSecuritySettingsWrapperDto(val cc: List<ChildcareInfoWrapperDto>)

    /**
     * The id comes from the capitalised key "Id". The settings field has no annotation, so it is
     * read from the key "settings".
     */
    data class ChildcareInfoWrapperDto(
        @SerializedName("Id")
        val id: Long,
        val settings: ChildcareGetSecuritySettingsDto?,
        @SerializedName("noVideoAccessForStaff")
        val videoUploadForbidden: Boolean?,
        @SerializedName("canSigninKidsFromOtherRooms")
        val canSignInKidsFromOtherRooms: Boolean?,
        @SerializedName("custo")
        val homeCustomization: HomeCustomizationDto?,
        @SerializedName("delayedEntries")
        val delayedEntriesVisualizationForParents: Int?
    )

    /**
     * The value of "custocatparent" is kept as a raw string and is not parsed here.
     */
    data class HomeCustomizationDto(
        @SerializedName("custocatparent")
        val parents: String?
    )
}
