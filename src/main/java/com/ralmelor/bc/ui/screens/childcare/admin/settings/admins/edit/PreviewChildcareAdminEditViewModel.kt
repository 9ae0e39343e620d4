/*
 * Gives previews a view model that does nothing: every action has an empty body and state starts
 * fixed (no dialog, not saving, ids of 1, no photo, not sending). It stays abstract, so each
 * preview must supply admin and the name, email and phone holders.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField

abstract class PreviewChildcareAdminEditViewModel : IChildcareAdminEditViewModel {

    override fun saveAdmin(nav: BCNavController) {
    }

    override fun deleteAdmin(nav: BCNavController) {
    }

    override fun loadAdmin() {
    }

    override val alertDialog: MutableState<ChildcareAdminEditViewModel.AlertDialog?> = mutableStateOf(null)

    override val saving: State<Boolean> = mutableStateOf(false)

    override val childcareId: Long = 1

    override val adminId: Long = 1

    override val photo: State<Uri?> = mutableStateOf(null)

    override fun selectPhoto(uri: Uri?) {
    }

    override fun sendInvitation(invitationSent: MutableState<Boolean>) {
    }

    override val sendingInvitation: State<Boolean> = mutableStateOf(false)

    /**
     * Each item pairs a display label with the role code kept in data; no item is selected here,
     * leaving that to subclasses.
     */
    override val roles = DropDownHolder(
        items = listOf(
            DropDownItemField("Childcare Administrator", data = "ADMINISTRATOR_CHILDCARE"),
            DropDownItemField("Subscription Administrator", data = "ADMINISTRATOR_SUBSCRIPTION"),
            DropDownItemField("Finance Administrator", data = "ADMINISTRATOR_FINANCE"),
            DropDownItemField("Education Administrator", data = "ADMINISTRATOR_EDUCATION")
        )
    )

    /**
     * Returns an empty map, so previews supply no HTTP headers.
     */
    override fun headers(): Map<String, String> {
        return emptyMap()
    }
}
