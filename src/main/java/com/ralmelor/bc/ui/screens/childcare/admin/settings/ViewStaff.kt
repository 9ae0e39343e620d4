/*
 * Sealed staff view exposing the coarse type and role display flags.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

sealed interface ViewStaff {
    val type: StaffDataType
    val configuration: StaffDisplayConfiguration

}
