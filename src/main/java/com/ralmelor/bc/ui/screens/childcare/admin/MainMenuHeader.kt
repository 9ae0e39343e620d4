/*
 * A top-level menu header with its submenu, whose privileges come either as a predicate or from a
 * list of required privileges.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges

internal data class MainMenuHeader(
    override val label: String,
    override val icon: Int,
    val subMenu: List<SubMenu>,
    override val privileges: ((UserPrivileges) -> Boolean)?,
) : IMenuHeader {

    /**
     * A null list gives a null predicate; otherwise the predicate calls hasAll with the captured
     * list.
     */
    constructor(label: String, icon: Int, subMenu: List<SubMenu>, privileges: List<Privilege>? = null) : this(
        label = label,
        icon = icon,
        subMenu = subMenu,
        privileges = privileges?.let<List<Privilege>, (UserPrivileges) -> Boolean> { required: List<Privilege> ->
            { p: UserPrivileges -> p.hasAll(required) }
        },
    )

    /**
     * Returns true when some submenu entry targets the view model's screen, so an empty submenu is
     * never current.
     */
    fun IChildcareAdminLayoutViewModel.isCurrentScreen(): Boolean {
        return subMenu.firstOrNull {
            (it.target == this.screen)
        } != null
    }
}
