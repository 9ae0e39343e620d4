/*
 * A distinct list type of admin navigation entries, which gives the staff destinations their own
 * injectable binding.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.staff

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class StaffNav : ArrayList<AdminChildcareNavigation>()
