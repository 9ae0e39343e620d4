/*
 * Models a submenu entry that opens a childcare admin screen. Like SingleMenuHeader, its secondary
 * constructor turns a privilege list into a hasAll predicate, and a null list leaves the predicate
 * null.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.annotation.DrawableRes
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges

/**
 * Implements only IMenuTarget, so label and icon are plain fields here, not overrides.
 */
internal data class SubMenu(
    val label: String,
    @DrawableRes val icon: Int,
    override val target: ChildcareAdminMenuScreen,
    override val privileges: ((UserPrivileges) -> Boolean)?,
    override val action: () -> Unit
) : IMenuTarget {

    // The user must hold every listed privilege.
    constructor(
        label: String,
        @DrawableRes icon: Int,
        target: ChildcareAdminMenuScreen,
        privileges: List<Privilege>? = null,
        action: () -> Unit
    ) : this(
        label, icon, target, privileges?.let<List<Privilege>, (UserPrivileges) -> Boolean> { p -> { user: UserPrivileges -> user.hasAll(p) } }, action
    )
}
