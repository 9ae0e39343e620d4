/*
 * Sets out what the admin edit screen reads and calls on its state holder: ids, Compose states,
 * text field holders, a role dropdown, and the load, save, delete, photo and invitation actions.
 * Because it extends IBCHttpValues, every implementation must also supply HTTP headers.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdmin
import com.ralmelor.bc.ui.screens.childcare.admin.admins.edit.ChildcareAdminEditViewModel.AlertDialog
import com.ralmelor.bc.ui.theme.components.DropDownHolder

interface IChildcareAdminEditViewModel : IBCHttpValues {
    val childcareId: Long
    val adminId: Long
    /**
     * Callers can write to this state as well as read it, and a null value is allowed.
     */
    val alertDialog: MutableState<AlertDialog?>
    val admin: State<ViewAdmin>
    val name: TextFieldValueHolder
    val phone: TextFieldValueHolder
    val email: TextFieldValueHolder
    val photo: State<Uri?>
    fun selectPhoto(uri: Uri?)
    val sendingInvitation: State<Boolean>
    /**
     * The caller owns the flag passed in, and the implementation updates it to report the
     * invitation result.
     */
    fun sendInvitation(invitationSent: MutableState<Boolean>)
    val roles: DropDownHolder<String>
    fun loadAdmin()
    /**
     * The nav controller is passed in so an implementation can navigate once the save or delete
     * has run.
     */
    fun saveAdmin(nav: BCNavController)
    fun deleteAdmin(nav: BCNavController)
}
