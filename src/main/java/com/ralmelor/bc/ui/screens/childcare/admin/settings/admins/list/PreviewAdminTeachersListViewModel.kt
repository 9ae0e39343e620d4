/*
 * A preview stub with childcare id 1, no headers and a loadAdmins that does nothing, leaving
 * admins to subclasses.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

abstract class PreviewAdminTeachersListViewModel : IAdminAdminsListViewModel {
    override val childcareId: Long = 1L
    override fun headers(): Map<String, String> = mapOf()

    override fun loadAdmins() {}
}
