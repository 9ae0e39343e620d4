/*
 * Renders the admin billing notification-settings screen and passes every user action to the view
 * model. The top-level composable loads data on resume, then shows a picker for which admin's
 * settings are being edited, a header row, and one row per category with two checkboxes. Save in
 * the footer calls vm.save with the nav controller. Every displayed value is read from view-model
 * state (categories, admins, pushState, emailState, saving), and the checkboxes are controlled, so
 * a tap shows only after the view model updates that state. The header and category rows use the
 * same column widths, so the labels sit over the checkboxes.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

// Width of each channel (web, email) column.
private val CHANNEL_COLUMN_WIDTH = 72.dp

/**
 * Entry point for the screen. The caller supplies the nav controller, which is passed on to
 * BackHeaderLayout and to vm.save.
 */
@Composable
fun DisplayChildcareAdminBillingSettingsNotifications(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminBillingSettingsNotificationsViewModel,
) {
    // Loading is started only through OnResume; nothing else on this screen calls vm.load.
    OnResume { vm.load() }

    BackHeaderLayout(
        nav,
        title = stringResource(R.string.billing_settings_notifications_title),
        footerContent = {
            Row(Modifier.fillMaxWidth().padding(5.dp), Arrangement.Center, Alignment.Top) {
                // vm.saving drives isWorking, so the button reflects an in-progress save.
                // Navigating after the save is left to vm.save, which receives nav.
                BCButtonGreen(
                    { vm.save(nav) },
                    isWorking = vm.saving,
                ) { Text("Save") }
            }
        }
    ) { safeArea ->
        Surface(
            Modifier.Companion.padding(safeArea)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                Modifier.Companion.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BCText(stringResource(R.string.billing_settings_notifications_automated_receipt_options))
                BCText(
                    stringResource(R.string.billing_settings_notifications_choose_notifications),
                    style = bcTextStyleDefaults(14.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.secondary)
                )
                Spacer(Modifier.height(16.dp))

                AdminPicker(vm)
                Spacer(Modifier.height(16.dp))

                ColumnHeader()
                // Categories appear in the order the view model lists them. An empty list leaves
                // only the header.
                vm.categories.forEach { category ->
                    CategoryRow(vm, category)
                }
            }
        }
    }
}

@Composable
private fun AdminPicker(vm: IChildcareAdminBillingSettingsNotificationsViewModel) {
    // Whether the menu is open is local UI state. It is not kept in the view model, so it resets
    // to closed when the picker leaves composition.
    var expanded by remember { mutableStateOf(false) }
    BCText(
        stringResource(R.string.admin_notif_select_admin),
        style = bcTextStyleDefaults(12.sp, lineHeight = 12.sp),
    )
    // The Box is the menu's anchor, so the dropdown opens over the field, starting at its
    // top-left.
    Box(contentAlignment = Alignment.TopStart) {
        // clickable comes before padding, so the whole bordered area, padding included, opens the
        // menu.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.secondary,
                    RoundedCornerShape(6.dp)
                )
                .clickable { expanded = true }
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // The view model supplies the label, including whatever it shows when no admin is
            // selected. The weight pushes the arrow icon to the far edge.
            BCText(vm.selectedAdminName(), Modifier.weight(1f))
            Icon(imageVector = Icons.Rounded.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The list is read inside the menu content. An empty list opens a menu with no items.
            val admins = vm.admins.value
            admins.forEach {
                // The menu closes only after the selection is forwarded by userId. The view model
                // then decides what the rows show for that admin.
                DropdownMenuItem(text = { Text(it.name) }, onClick = {
                    vm.onAdminSelected(it.userId)
                    expanded = false
                })
            }
        }
    }
}

@Composable
private fun ColumnHeader() {
    // The flexing spacer matches the weighted label in CategoryRow. The two fixed-width labels
    // then line up over the two checkbox boxes below.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Category-name column flexes, compressing if the screen is too narrow
        // rather than pushing the channel columns off-screen.
        Spacer(Modifier.weight(1f))
        BCText(
            stringResource(R.string.admin_notif_col_web),
            Modifier.width(CHANNEL_COLUMN_WIDTH),
            style = bcTextStyleDefaults(size = 12.sp, textAlign = TextAlign.Center, lineHeight = 12.sp)
        )
        BCText(
            stringResource(R.string.admin_notif_col_email),
            Modifier.width(CHANNEL_COLUMN_WIDTH),
            style = bcTextStyleDefaults(size = 12.sp, textAlign = TextAlign.Center, lineHeight = 12.sp)
        )
    }
}

@Composable
private fun CategoryRow(
    vm: IChildcareAdminBillingSettingsNotificationsViewModel,
    category: NotifCategory
) {
    // Each row uses the same column layout as ColumnHeader. The push checkbox sits under the first
    // label and the email checkbox under the second.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Category-name column flexes, compressing if the screen is too narrow
        // rather than pushing the channel columns off-screen.
        BCText(stringResource(category.labelResId), Modifier.weight(1f))
        Box(Modifier.width(CHANNEL_COLUMN_WIDTH), contentAlignment = Alignment.Center) {
            // A category key missing from pushState is shown unchecked. Toggling sends the new
            // value to setPush and does not change the box directly.
            Checkbox(
                checked = vm.pushState.value[category.key] ?: false,
                onCheckedChange = { vm.setPush(category.key, it) }
            )
        }
        Box(Modifier.width(CHANNEL_COLUMN_WIDTH), contentAlignment = Alignment.Center) {
            // Follows the same rule as the push checkbox: a missing emailState key reads as false,
            // and changes go through setEmail.
            Checkbox(
                checked = vm.emailState.value[category.key] ?: false,
                onCheckedChange = { vm.setEmail(category.key, it) }
            )
        }
    }
}

@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsNotificationsViewModel>
) {
    ThemingPreview(data) {
        // The preview needs a non-null view model in the parameter data. A null value throws when
        // the preview renders.
        DisplayChildcareAdminBillingSettingsNotifications(previewAdminChildcareNavController, data.data!!)
    }
}
