/*
 * Staff view used for creation, holding only type and configuration, no id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

data class ViewStaffCreation(
    override val type: StaffDataType,
    override val configuration: StaffDisplayConfiguration
) : ViewStaff
