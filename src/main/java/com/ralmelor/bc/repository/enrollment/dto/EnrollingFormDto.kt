/*
 * Holds one form record with dates as strings; only id and sentDate are non-null, every other
 * field may be null.
 */
package com.ralmelor.bc.repository.enrollment.dto

data class EnrollingFormDto(
    val id: Long,
    val name: String?,
    val sentToEmail: String?,
    val sentDate: String,
    val submittedDate: String?,
    val openedDate: String?,
    val updateDate: String?,
    val archiveDate: String?,
    val formTemplateIds: List<Long>?,
    val childName: String?,
    val childId: String?,
    val familyId: Long?
)
