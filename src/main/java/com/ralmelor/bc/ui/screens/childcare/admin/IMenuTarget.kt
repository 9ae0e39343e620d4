package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.business.user.model.UserPrivileges

internal sealed interface IMenuTarget {
    val target: ChildcareAdminMenuScreen
    /**
     * As for a header, null means the target needs no privilege.
     */
    val privileges: ((UserPrivileges) -> Boolean)?
    val action: () -> Unit
}
