/*
 * Preview base with a fixed childcare id, no-op loading and no headers; subclasses supply
 * teachers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

abstract class PreviewAdminTeachersListViewModel : IAdminTeachersListViewModel {
    override val childcareId: Long = 1

    override fun loadTeachers() {}

    override fun headers(): Map<String, String> = emptyMap()
}
