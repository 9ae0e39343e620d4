/*
 * Gives a list of admin childcare navigation entries its own type, so the billing screens can be
 * provided as one distinct binding.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class BillingNav :ArrayList<AdminChildcareNavigation>()
