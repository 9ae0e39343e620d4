/*
 * Abstract base for preview view models that fills in fixed ids, empty photo and dialog states, a
 * four-role dropdown and no-op actions. Subclasses must still supply admin, name, phone and email.
 * With no HTTP headers and no side effects, previews can render without network access or
 * navigation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.admins.edit.ChildcareAdminEditViewModel.AlertDialog
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField

abstract class PreviewChildcareAdminEditViewModel : IChildcareAdminEditViewModel {
    override val childcareId: Long = 1L
    override val adminId: Long = 1L
    /**
     * The mutable state is exposed as read-only State, so preview code cannot change the photo or
     * the sending flag.
     */
    override val photo: State<Uri?> = mutableStateOf(null)
    override val sendingInvitation: State<Boolean> = mutableStateOf(false)
    override val alertDialog: MutableState<AlertDialog?> = mutableStateOf(null)
    /**
     * Every role starts unselected. The base class creates this holder for each instance, so
     * selecting a role in one preview does not affect another. The last argument of each item
     * holds the role code, such as ADMINISTRATOR_CHILDCARE, which the existing-admin preview uses.
     */
    override val roles = DropDownHolder(
        listOf(
            DropDownItemField("Childcare Administrator", null, false, "ADMINISTRATOR_CHILDCARE"),
            DropDownItemField(
                "Subscription Administrator",
                null,
                false,
                "ADMINISTRATOR_SUBSCRIPTION"
            ),
            DropDownItemField("Finance Administrator", null, false, "ADMINISTRATOR_FINANCE"),
            DropDownItemField("Education Administrator", null, false, "ADMINISTRATOR_EDUCATION")
        )
    )

    /**
     * Each action is a no-op, so interactions in a preview change nothing.
     */
    override fun loadAdmin() {}

    /**
     * Returns an empty header map because previews make no HTTP requests.
     */
    override fun headers() = mapOf<String, String>()

    override fun selectPhoto(uri: Uri?) {}

    override fun sendInvitation(invitationSent: MutableState<Boolean>) {}

    override fun saveAdmin(nav: BCNavController) {}

    override fun deleteAdmin(nav: BCNavController) {}
}
