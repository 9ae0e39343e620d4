/*
 * Runs child-level actions for the enrollment families list: loading a family to collect its
 * parents' emails, and archiving a child with a toast on success. Each action launches in the
 * caller's scope, so it returns at once and the caller hears back only through its callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list

import android.content.Context

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.UpdateEnrollmentChildStatusUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EnrollmentChildActionsHandler
    @Inject
    constructor(
        @ApplicationContext private val applicationContext: Context,
        private val getFamily: GetEnrollmentFamilyUseCase,
        private val changeChildStatus: UpdateEnrollmentChildStatusUseCase,
        private val toast: IToastHandler,
    ) {
        // Rebuilt from applicationContext on every read rather than stored once.
        private val context: Context
            get() = MyContextWrapper.wrap(applicationContext)

        fun getEmails(
            childcareId: Long,
            familyId: Long,
            scope: CoroutineScope,
            onSuccess: (List<String>) -> Unit,
        ) {
            scope.launch {
                // When the lookup returns null, onSuccess is never called; parents without an
                // email are dropped, so two parents where one lacks an email yield a one-item
                // list.
                getFamily(childcareId, familyId)?.let { family ->
                    val emails = family.parents.mapNotNull { it.email }
                    onSuccess(emails)
                }
            }
        }

        fun archive(
            childcareId: Long,
            familyId: Long,
            childId: String,
            scope: CoroutineScope,
            onSuccess: () -> Unit,
        ) {
            scope.launch {
                // Sets the child to ARCHIVED; the toast and onSuccess run only on success, and
                // failures go to manageErrors with the wrapped context.
                changeChildStatus(childcareId, familyId, childId, EnrollmentStatus.ARCHIVED)
                    .onSuccess {
                        val message = context.getString(R.string.enrollment_families_child_archived)
                        toast.show(message)
                        onSuccess()
                    }.manageErrors(context = context)
            }
        }
    }
