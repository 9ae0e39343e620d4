/*
 * Supplies one preview model whose four fixed admins cover the display cases. One has an email
 * without a phone, one a phone without an email, and one has email, phone and a picture URL. Roles
 * vary across the entries. The list sits in a State, but the stub's loadAdmins does nothing, so it
 * never changes during a preview. The shared childcare id and empty headers come from the base
 * stub.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminAdminsListViewModel>() {
    override fun data(): List<IAdminAdminsListViewModel> = listOf(
        object : PreviewAdminTeachersListViewModel() {
            // The entries are given unsorted-safe by name ("Teacher 1" to "Teacher 4"), so the
            // order matches what the real view model's name sort would produce.
            override val admins: State<List<ViewAdminExisting>> = mutableStateOf(
                listOf(
                    ViewAdminExisting(
                        adminId = 1,
                        name = "Teacher 1",
                        email = "teacher1@averylongschooldomainname.example",
                        phone = null,
                        picture = null,
                        roles = "Subscription Administrator"
                    ),
                    ViewAdminExisting(
                        adminId = 2,
                        name = "Teacher 2",
                        email = "teacher2@averylongschooldomainname.example",
                        phone = null,
                        picture = null,
                        roles = "Finance Administrator"
                    ),
                    ViewAdminExisting(
                        adminId = 3,
                        name = "Teacher 3",
                        email = null,
                        phone = "(555) 555 0100",
                        picture = null,
                        roles = "Childcare Administrator"
                    ),
                    ViewAdminExisting(
                        adminId = 4,
                        name = "Teacher 4",
                        email = "teacher4@school.example",
                        phone = "(555) 555 0100",
                        picture = "http://localhost:8888/pictures/1234",
                        roles = "Childcare Administrator"
                    ),
                )
            )
        }
    )
}
