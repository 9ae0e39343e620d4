/*
 * Coarse staff category that toViewStaff maps each StaffRole onto.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

enum class StaffDataType {
    TEACHER,
    ADMIN
}
