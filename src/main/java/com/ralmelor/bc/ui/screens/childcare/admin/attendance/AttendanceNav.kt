/*
 * A named list type, so the admin attendance destinations can be injected as one value.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class AttendanceNav: ArrayList<AdminChildcareNavigation>() {
}
