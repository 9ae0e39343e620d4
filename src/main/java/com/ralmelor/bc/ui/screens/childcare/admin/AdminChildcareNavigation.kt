package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.ui.screens.BCNavigation

/**
 * Ties BCNavigation to the admin controller type.
 */
interface AdminChildcareNavigation: BCNavigation<AdminChildcareNavController> {

    /**
     * A path argument of an admin destination: the same type as BCNavigation.BCNavigationArg.
     */
    typealias AdminChildcareNavigationArg<T> = BCNavigation.BCNavigationArg<T>
}
