package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.ui.screens.BCNavigation

/**
 * Ties BCNavigation to the admin controller type; it declares no members of its own.
 */
interface AdminChildcareNavigation: BCNavigation<AdminChildcareNavController> {
}
