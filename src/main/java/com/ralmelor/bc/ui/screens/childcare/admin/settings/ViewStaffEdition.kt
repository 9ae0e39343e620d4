/*
 * Immutable data-class ViewStaff with an id, a nullable userId, a name and a nullable email and
 * pinCode.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class ViewStaffEdition(
    val id: Long,
    val userId: Long?,
    val name: String,
    val email: String?,
    val pinCode: String?,
    override val type: StaffDataType,
    override val configuration: StaffDisplayConfiguration
) : ViewStaff
