/*
 * A list of admin childcare navigation entries, filled by the Hilt module.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class MainNav : ArrayList<AdminChildcareNavigation>()
