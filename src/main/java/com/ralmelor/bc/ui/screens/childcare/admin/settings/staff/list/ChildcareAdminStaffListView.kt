/*
 * Shows a childcare's staff as a scrollable list on a back-header screen, with an add button above
 * it. The view model is asked to reload staff whenever OnResume fires, and the rows come from
 * vm.staffList.value. Both the button and each row call ScreenChildcareStaffEditNav.goToStaff with
 * vm.childcareId and differ only in the staff id they pass. A preview renders the screen inside
 * the theming preview with supplied data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ScreenChildcareStaffEditNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareAdminStaffListView(nav: AdminChildcareNavController, vm: IChildcareAdminStaffListViewModel) {
    // Loading runs inside OnResume rather than once per composition, so the fetch repeats each
    // time that hook fires.
    OnResume {
        vm.loadStaff()
    }

    BackHeaderLayout(
        nav,
        title = stringResource(id = R.string.adminchildcare_stafflist_title),
    ) {
        // The padding from the layout comes first so the content clears the header. The 20.dp
        // vertical padding sits after background, so it stays inside the surface colour.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // Passes the fixed id -20 rather than a row's staff id. weight(0.5f, fill = false)
                // caps the button at half the row width but lets it be narrower.
                BCButton(
                    onClick = {
                        ScreenChildcareStaffEditNav.goToStaff(nav, vm.childcareId, -20)
                    },
                    modifier = Modifier
                        .padding(start = 20.dp)
                        .weight(0.5f, fill = false)
                ) {
                    Text(text = stringResource(R.string.staff_add_staff_member))
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // An empty list renders no rows, leaving only the add button. Each item also
                // receives the view model as httpValues.
                items(vm.staffList.value) { staff ->
                    StaffItem(
                        staff = staff,
                        onClick = {
                            ScreenChildcareStaffEditNav.goToStaff(nav, vm.childcareId, staff.id)
                        },
                        httpValues = vm,
                    )
                }
            }
        }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminStaffListViewModel>) {
    ThemingPreview(data = data) {
        // data.data!! throws if the provider supplies preview data without a view model.
        DisplayChildcareAdminStaffListView(nav = previewAdminChildcareNavController, vm = data.data!!)
    }
}
