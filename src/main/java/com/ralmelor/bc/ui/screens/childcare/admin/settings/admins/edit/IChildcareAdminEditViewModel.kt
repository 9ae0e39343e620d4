/*
 * Defines what the childcare admin edit screen reads and calls: Compose state for the dialog,
 * progress flags, the loaded admin and photo, text holders for name, email and phone, a role
 * drop-down, and actions to load, save, delete, invite and pick a photo. It extends IBCHttpValues,
 * so implementations also supply headers().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdmin
import com.ralmelor.bc.ui.theme.components.DropDownHolder

interface IChildcareAdminEditViewModel : IBCHttpValues {

    /**
     * MutableState rather than read-only State, so callers can write it as well as read it.
     */
    val alertDialog: MutableState<ChildcareAdminEditViewModel.AlertDialog?>

    val saving: State<Boolean>

    val childcareId: Long

    val adminId: Long

    val admin: State<ViewAdmin>

    val name: TextFieldValueHolder

    val email: TextFieldValueHolder

    val phone: TextFieldValueHolder

    val photo: State<Uri?>

    val roles: DropDownHolder<String>

    val sendingInvitation: State<Boolean>

    fun loadAdmin()

    /**
     * The nav controller is passed in so the implementation can navigate once the save finishes.
     */
    fun saveAdmin(nav: BCNavController)

    fun deleteAdmin(nav: BCNavController)

    /**
     * The caller hands in its own state, which the implementation can set to report the outcome.
     */
    fun sendInvitation(invitationSent: MutableState<Boolean>)

    fun selectPhoto(uri: Uri?)
}
