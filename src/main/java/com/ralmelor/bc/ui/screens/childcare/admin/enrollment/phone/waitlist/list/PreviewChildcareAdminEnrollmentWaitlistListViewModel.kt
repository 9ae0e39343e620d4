/*
 * Gives previews a view model base whose actions all do nothing, so rendering never loads, saves
 * or reorders anything.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.waitlist.list

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Left abstract because children is not supplied here; each preview subclass provides its own
 * list.
 */
abstract class PreviewChildcareAdminEnrollmentWaitlistListViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminEnrollmentWaitlistListViewModel {
    override val screen: ChildcareAdminMenuScreen
        get() = ChildcareAdminMenuScreen.ENROLLMENT_WAITLISTS

    override fun load() {
    }

    override val childcareId: Long = 1
    override fun markChildArchived(childId: String) {
    }

    /**
     * A fresh scope with its own Job, not tied to any lifecycle.
     */
    override val scope: CoroutineScope = CoroutineScope(Job())
    override val searchField: TextFieldValueHolder = TextFieldValueHolder()

    override fun moveChild(from: Int, to: Int) {
    }

    override fun save() {
    }
}
