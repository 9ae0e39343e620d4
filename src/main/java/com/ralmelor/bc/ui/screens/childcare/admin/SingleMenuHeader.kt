/*
 * Models one childcare admin menu entry that serves as both header and target, holding a label,
 * icon, destination screen, click action, optional badge and optional privilege predicate.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import androidx.annotation.DrawableRes
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges

/**
 * The badge is a function, so its text is produced each time it is invoked rather than fixed at
 * construction.
 */
internal data class SingleMenuHeader(
    val badge: (() -> String)? = null,
    override val label: String,
    @DrawableRes override val icon: Int,
    override val target: ChildcareAdminMenuScreen,
    override val privileges: ((UserPrivileges) -> Boolean)?,
    override val action: () -> Unit
) : IMenuHeader, IMenuTarget {

    // The user must hold every listed privilege.
    constructor(
        badge: (() -> String)? = null,
        label: String,
        @DrawableRes icon: Int,
        target: ChildcareAdminMenuScreen,
        privileges: List<Privilege>? = null,
        action: () -> Unit
    ) : this(
        badge, label, icon, target, privileges?.let<List<Privilege>, (UserPrivileges) -> Boolean> { p -> { user: UserPrivileges -> user.hasAll(p) } }, action
    )
}
