/*
 * Supplies two preview view models for the admin edit screen through the theming preview provider.
 * The first models creating an admin, with blank fields. The second models an existing admin whose
 * fields are prefilled from its record. Both mark the first role as selected.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit

import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdmin
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminCreation
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminEditViewModel>() {

    override fun data(): List<IChildcareAdminEditViewModel> = listOf(
        object : PreviewChildcareAdminEditViewModel() {

            // The explicit ViewAdmin type argument makes the state hold the supertype instead of
            // being inferred as ViewAdminCreation.
            override val admin = mutableStateOf<ViewAdmin>(ViewAdminCreation)

            override val name = TextFieldValueHolder()

            override val email = TextFieldValueHolder()

            override val phone = TextFieldValueHolder()

            // Runs after the superclass has built roles, so the list is already populated here.
            init {
                // Swaps in a fresh state set to true on the first item, so "Childcare
                // Administrator" appears selected; each preview object has its own roles holder.
                roles.items.first().selected = mutableStateOf(true)
            }
        },
        object : PreviewChildcareAdminEditViewModel() {

            // Declared before name, email and phone because their initializers read admin.value,
            // and Kotlin runs property initializers in order.
            override val admin = mutableStateOf(
                ViewAdminExisting(
                    id = 1,
                    name = "Admin Name",
                    email = "admin@mail.example",
                    phoneNumber = "+33600000000",
                    authority = "ADMINISTRATOR_CHILDCARE",
                    photo = null
                )
            )

            override val name = TextFieldValueHolder(admin.value.name)

            override val email = TextFieldValueHolder(admin.value.email)

            override val phone = TextFieldValueHolder(admin.value.phoneNumber)

            init {
                // Selecting the first item matches this admin's authority
                // "ADMINISTRATOR_CHILDCARE".
                roles.items.first().selected = mutableStateOf(true)
            }
        },
    )
}
