/*
 * Sealed menu header contract: a label, an icon id and an optional predicate over user privileges.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.business.user.model.UserPrivileges

internal sealed interface IMenuHeader {
    val label: String
    val icon: Int

    val privileges: ((UserPrivileges) -> Boolean)?
}
