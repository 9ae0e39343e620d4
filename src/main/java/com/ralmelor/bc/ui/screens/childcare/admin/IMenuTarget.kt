package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.business.user.model.UserPrivileges

internal sealed interface IMenuTarget {
    val target: ChildcareAdminMenuScreen
    /**
     * Unlike a header's check, this predicate is not nullable, so every target has one.
     */
    val privileges: (UserPrivileges) -> Boolean
    val action: () -> Unit
}
