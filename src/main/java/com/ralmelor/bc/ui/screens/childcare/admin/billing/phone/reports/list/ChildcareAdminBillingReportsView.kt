/*
 * Shows the billing reports screen inside the billing layout: an optional childcare dropdown above
 * a two-column grid of report cards. Loading goes through the view model's load(), and the grid
 * reads its reports and childcares state. Each card reports its measured title height in pixels.
 * The grid converts that to dp and keeps the largest value, then passes it back to every card so
 * all titles take the same height. The preview renders the screen with a preview nav controller
 * and a supplied view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.ChildcareAdminBillingLayout
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.alertDialog

@Composable
fun DisplayChildcareAdminBillingReports(nav: AdminChildcareNavController, vm: IChildcareAdminBillingReportsViewModel) {

    // The load call sits inside the OnResume block rather than directly in the composable body, so
    // it is not repeated on each recomposition.
    OnResume {
        vm.load()
    }

    ChildcareAdminBillingLayout(
        nav,
        vm,
        showDrawer = false,
        title = { AdminMainScreenTitle(vm) }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            ) {
                // With zero or one childcare the dropdown and the spacer after it are both
                // skipped, so the grid starts at the top of the padded column.
                if (vm.childcares.value.size > 1) {
                    // The outline border is added only in dark mode, while the background colour
                    // is applied in both themes.
                    ChildcareDropdown(
                        vm = vm,
                        style = MaterialTheme.typography.headlineSmall.copy(
                            color = MaterialTheme.colorScheme.onBackground,
                        ),
                        textAlign = TextAlign.Start,
                        modifier = Modifier
                            .then(
                                if (isDarkMode()) Modifier.border(
                                    width = 1.dp,
                                    color = MaterialTheme.colorScheme.outline,
                                    shape = RoundedCornerShape(5.dp)
                                ) else Modifier
                            )
                            .background(MaterialTheme.colorScheme.background),
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }

                // Density is captured here because the height callback runs outside composable
                // scope, where LocalDensity.current cannot be read.
                val density = LocalDensity.current
                // Tallest title seen so far, so every card in the grid gets the same title height
                val mostLongTitleHeight = remember { mutableStateOf(0.dp) }

                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // An alert is built only for reports with a non-null inactiveMessage and is
                    // then handed to the click handler together with the report.
                    items(vm.reports.value) { report ->
                        val inactiveAlert = report.inactiveMessage?.let { alertDialog(msg = it) }

                        ReportItem(
                            report,
                            onUpdateTitleHeight = { height ->
                                with (density) {
                                    // The stored height only ever grows. For example, at density
                                    // 2, titles of 40px and 60px become 20dp and 30dp, so 30dp is
                                    // kept. Each increase changes state read by every card, so all
                                    // of them recompose with the new height.
                                    if (height.toDp() > mostLongTitleHeight.value) {
                                        mostLongTitleHeight.value = height.toDp()
                                    }
                                }
                            },
                            onClick = OpenBillingReportOnClick(report, nav, vm, inactiveAlert),
                            mostLongTitleHeight = mostLongTitleHeight.value,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingReportsViewModel>) {
    ThemingPreview(data) {
        // The preview parameter provider must supply non-null data, or this throws.
        DisplayChildcareAdminBillingReports(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
