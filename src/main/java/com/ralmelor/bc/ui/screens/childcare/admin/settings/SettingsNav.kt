/*
 * Typed list of admin navigation entries, filled by the IoC provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavigation

class SettingsNav : ArrayList<AdminChildcareNavigation>()
