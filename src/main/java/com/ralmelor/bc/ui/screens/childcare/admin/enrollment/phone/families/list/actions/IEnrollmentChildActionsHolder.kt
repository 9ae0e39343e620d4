/*
 * Contract for whatever hosts child actions: a childcare id, a coroutine scope and a callback that
 * marks a child archived.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions

import kotlinx.coroutines.CoroutineScope

interface IEnrollmentChildActionsHolder {
    val childcareId: Long
    val scope: CoroutineScope
    fun markChildArchived(childId: String)
}
