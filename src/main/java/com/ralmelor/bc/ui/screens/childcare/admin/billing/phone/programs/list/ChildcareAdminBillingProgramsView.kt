/*
 * Composes the admin screen listing billing programs for the selected childcare, followed by a
 * preview for it. The view model is loaded through OnResume. The header shows a childcare dropdown
 * only when there is more than one childcare, then the selected childcare's information when
 * present. An explanation row holds a button that opens the program editor. A lazy list renders
 * every program from vm.programs.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.billing.ChildcareAdminBillingLayout
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ScreenChildcareAdminBillingProgramNav
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.DisplayInformation
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText

@Composable
fun DisplayChildcareAdminBillingPrograms(
    nav: AdminChildcareNavController,
    vm: IChildcareAdminBillingProgramsViewModel
) {
    // Loading goes through OnResume rather than the composable body, because the body would run
    // vm.load() again on every recomposition.
    OnResume {
        vm.load()
    }

    ChildcareAdminBillingLayout(nav = nav, vm = vm, title = { AdminMainScreenTitle(vm) }, showDrawer = false) {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)) {
                // With zero or one childcare there is nothing to choose, so the dropdown is left
                // out entirely.
                if( vm.childcares.value.size > 1) {
                    val style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground)
                    // Only dark mode gets an outline border around the dropdown. In light mode the
                    // modifier passes through unchanged.
                    val modif = Modifier.let {
                        if (isDarkMode()) {
                            it.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(5.dp))
                        }
                        else it
                    }

                    // The background is appended after the optional border so that both light and
                    // dark variants share the same fill.
                    ChildcareDropdown(vm = vm, modifier = modif.background(MaterialTheme.colorScheme.background), style, TextAlign.Start)
                }
                Spacer(modifier = Modifier.height(20.dp))

                // The information block and its spacer appear only once childcareInformation is
                // non-null. The id comes from the first childcare whose selected flag is true, so
                // at least one must be selected here.
                vm.childcareInformation.value?.let {
                    vm.DisplayInformation(textSize = 14.sp, nav = nav, childcareId = vm.childcares.value.first { c -> c.selected.value }.id)
                    Spacer(modifier = Modifier.height(20.dp))
                }

                Row (modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // The text is the only weighted child in the row, so it takes all the width
                    // the button leaves over.
                    BCText(stringResource(R.string.billing_programs_explanation), style = TextStyle(color = MaterialTheme.colorScheme.secondary), modifier = Modifier.weight(0.7f))
                    // The selected childcare is looked up at click time, so the button follows the
                    // dropdown's current choice. The fixed value -20 is passed as the third
                    // argument to goBillingProgram.
                    BCButton(onClick = {
                        val childcareId = vm.childcares.value.first { it.selected.value }.id
                        ScreenChildcareAdminBillingProgramNav.goBillingProgram(nav, childcareId, -20)
                    }) {
                        BCText(text = stringResource(R.string.billing_programs_select))
                    }
                }
            }
            LazyColumn {
                // The lambda parameter is a list index from 0 to size-1, not a program id. The
                // whole list and the Column scope are handed to BillingProgramItem.
                items(vm.programs.value.size) { programID ->
                    BillingProgramItem(vm.programs.value, programID, this@Column, nav, vm)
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
    ) data: ThemingPreviewData<IChildcareAdminBillingProgramsViewModel>,
) {
    // The preview provider must supply a non-null view model, because data.data is
    // force-unwrapped.
    ThemingPreview(data) {
        DisplayChildcareAdminBillingPrograms(
            nav = getPreviewAdminChildcareNavController(),
            vm = data.data!!
        )
    }
}
