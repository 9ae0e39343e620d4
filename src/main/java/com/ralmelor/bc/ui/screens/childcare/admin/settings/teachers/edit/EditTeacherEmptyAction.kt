/*
 * Shared no-op callback for places that need a handler but have no action to run.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

internal object EditTeacherEmptyAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
