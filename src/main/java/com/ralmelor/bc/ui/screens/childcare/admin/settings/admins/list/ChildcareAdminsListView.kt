/*
 * Shows a childcare's admins as a tappable list under a back header, with an add button above it
 * that opens the edit screen for a new admin. The view model supplies childcareId and the admins,
 * and its loadAdmins is called from the OnResume block. Each row and the button navigate through
 * ScreenChildcareAdminEditNav.goToAdmin with the childcare id and an admin id. A preview renders
 * the same view with provider data and a placeholder navigation controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.edit.ScreenChildcareAdminEditNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * The view keeps no state of its own, so the list shows whatever vm.admins holds when this
 * composes.
 */
@Composable
fun DisplayChildcareAdminsListView(nav: BCNavController, vm: IAdminAdminsListViewModel) {

    // Loading is tied to the OnResume callback rather than to first composition, so the admins are
    // fetched again each time that callback runs.
    OnResume {
        vm.loadAdmins()
    }

    // Modifier order matters here: the header's padding comes before fillMaxSize, and the surface
    // background comes before the 20dp top and bottom padding, so those bands are painted in the
    // surface colour.
    BackHeaderLayout(nav, stringResource(R.string.adminchildcare_adminlist_title)) { padding ->

        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // -20 is passed as the id for a new admin
            BCButton(
                onClick = { with(ScreenChildcareAdminEditNav) { nav.goToAdmin(vm.childcareId, -20L) } },
                modifier = Modifier.padding(start = 20.dp),
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }

            Spacer(
                modifier = Modifier.height(24.dp)
            )

            // The list is drawn on the background colour, which sets it apart from the
            // surface-coloured area around it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // A row gets text only when both names are non-null: firstName "A" and lastName
                // "B" give "A B", while a missing last name gives null. Each row passes its own
                // admin.id to the edit screen.
                items(items = vm.admins.value) { admin ->
                    MenuRowWithIcon(
                        text = admin.firstName?.let { f -> admin.lastName?.let { l -> "$f $l" } },
                        icon = null,
                        onClick = { with(ScreenChildcareAdminEditNav) { nav.goToAdmin(vm.childcareId, admin.id) } }
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun Preview(
    @PreviewParameter(
        PreviewDataProvider::class
    ) data: ThemingPreviewData<IAdminAdminsListViewModel>
) {
    ThemingPreview(data) {
        // The controller wraps a NavHostController built from the preview's context and is given
        // four empty lambdas.
        val nav = BCNavController(
            NavHostController(LocalContext.current), {},
            {},
            {},
            {}
        )
        // The !! throws if the provider supplies an entry whose data is null.
        DisplayChildcareAdminsListView(
            nav,
            data.data!!
        )
    }
}
