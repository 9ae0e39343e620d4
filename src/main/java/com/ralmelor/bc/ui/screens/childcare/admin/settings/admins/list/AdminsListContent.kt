/*
 * Builds lazy list content that shows each admin from the view model as a full-width clickable
 * card followed by a divider. The list is read from viewModel.admins.value when the returned
 * lambda runs, and clicking an entry of admin type navigates through nav to the edit screen for
 * that admin's id.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.ViewAdminExisting
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground

/**
 * Returns an extension lambda rather than emitting items directly, so the caller must invoke it on
 * a LazyListScope to add the rows.
 */
internal fun AdminsListContent(
    viewModel: IAdminAdminsListViewModel,
    nav: BCNavController
): LazyListScope.() -> Unit = {
    val admins: List<ViewAdminExisting> = viewModel.admins.value
    this.items(admins) { admin ->
        Column(
            Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            BCButtonNoBackground(onClick = {
                when (admin.type) {
                    // Fills the route template's admin-id placeholder with admin.id before
                    // navigating.
                    ViewAdminExisting.TYPE_ADMIN -> nav.goto(BCRoutes.CHILDCARE_ADMIN_ADMINS_EDIT_ADMIN_BY_ID.format(ChildcareNavController.adminId to admin.id))
                    ViewAdminExisting.TYPE_INVITE -> {
                    }
                }
            }, modifier = Modifier.fillMaxWidth().align(Alignment.Start)) {
                adminListCardContent(admin, viewModel)
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}
