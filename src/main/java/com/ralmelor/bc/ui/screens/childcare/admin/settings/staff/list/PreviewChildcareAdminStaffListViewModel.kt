package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

/**
 * Base ViewModel for previewing the staff list in the childcare admin section.
 *
 * It implements the `IChildcareAdminStaffListViewModel` interface with a fixed childcare ID,
 * no HTTP headers and no loading; subclasses provide the staff list.
 */
internal abstract class PreviewChildcareAdminStaffListViewModel : IChildcareAdminStaffListViewModel {
    override val childcareId: Long = 1

    override fun headers(): Map<String, String> = emptyMap()

    /**
     * Does nothing, so staffList stays exactly what the subclass supplies.
     */
    override fun loadStaff() {
    }
}
