/*
 * Declares the list type that holds the admin childcare enrollment navigation entries.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class EnrollmentNav : ArrayList<AdminChildcareNavigation>()
