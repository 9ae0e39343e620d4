/*
 * Picker callback passing the nullable URI straight to the view model's photo selection.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import android.net.Uri

internal class SelectPickedPhoto(private val vm: IChildcareTeacherEditViewModel) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        vm.selectPhoto(uri)
    }
}
