/*
 * Supplies two preview view models to the theming preview provider: one for creating a new admin
 * with blank text fields, and one for an existing admin whose fields are prefilled from its
 * record. Both are anonymous subclasses of the preview base, and each selects the first role in
 * its init block. The base class is initialized first, so roles already exists when that init
 * block runs.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.admins.edit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdmin
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdminCreation
import com.ralmelor.bc.ui.screens.childcare.admin.ViewAdminExisting
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider:  DCThemingPreviewDataProvider<IChildcareAdminEditViewModel>() {

    override fun data(): List<IChildcareAdminEditViewModel> {
        return listOf(
            object : PreviewChildcareAdminEditViewModel(){

                // ViewAdminCreation is used as an object, with no data to prefill.
                override val admin: State<ViewAdmin> = mutableStateOf(ViewAdminCreation)

                // These holders are built with no argument and so start empty.
                override val name = TextFieldValueHolder()

                override val email = TextFieldValueHolder()

                override val phone = TextFieldValueHolder()

                init {
                    // The first role is selected so the dropdown shows a chosen value in this
                    // preview.
                    roles.items.first().setSelected(true)
                }

            },
            object : PreviewChildcareAdminEditViewModel(){

                // Declaring the type as State<ViewAdminExisting> narrows the inherited val. This
                // lets the lines below read name, email and phoneNumber without a cast.
                override val admin: State<ViewAdminExisting> = mutableStateOf(
                    ViewAdminExisting(
                        id = 1L,
                        name = "Admin Name",
                        email = "admin@mail.example",
                        phoneNumber = "+33600000000",
                        imagePath = null,
                        role = "ADMINISTRATOR_CHILDCARE"
                    )
                )

                // Property initializers run in declaration order, so admin must stay declared
                // above these lines. If it were moved below, it would still be null when these
                // initializers read it.
                override val name = TextFieldValueHolder(admin.value.name)

                override val email = TextFieldValueHolder(admin.value.email)

                override val phone = TextFieldValueHolder(admin.value.phoneNumber)

                init {
                    // The first role's code is ADMINISTRATOR_CHILDCARE, which matches the role of
                    // this sample admin.
                    roles.items.first().setSelected(true)
                }

            }
        )
    }
}
