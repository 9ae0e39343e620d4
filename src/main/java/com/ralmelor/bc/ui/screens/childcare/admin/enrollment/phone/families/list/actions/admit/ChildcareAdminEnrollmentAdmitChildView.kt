/*
 * Renders the phone screen for admitting a child. The screen reloads its view model on resume,
 * shows the child's name and optional age in the back header, and lists the start date, classroom,
 * parents invitation and billing program sections. A bottom Admit button hands control to the view
 * model. `vm.child` and `vm.loading` are read through `.value` during composition, so changes to
 * them recompose the header, the button state and the loading overlay.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Devices.PHONE
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments.BillingProgram
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments.ClassRoom
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments.ParentsInvitation
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments.SelectStartDate
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * All three identifiers may be null. They are passed to `vm.load` unchanged, so the view model
 * decides which of them it needs.
 */
@Composable
fun DisplayChildcareAdminEnrollmentAdmitChild(
    nav: AdminChildcareNavController,
    familyId: Long?,
    phone: String?,
    childId: Long?,
    vm: IChildcareAdminEnrollmentAdmitChildViewModel
) {
    // Reload the child data each time the screen resumes
    OnResume(remember(vm, familyId, phone, childId) {{
        // The lambda is remembered on the view model and all three arguments, so `OnResume` gets a
        // new callback only when one of them changes. A callback built from stale identifiers
        // would reload the wrong child.
        vm.load(familyId, phone, childId)
    }})
    BackHeaderLayout(
        nav,
        {
            // Until `vm.child` holds a value, the header slot stays empty instead of showing
            // placeholder text.
            vm.child.value?.let { child ->
                Column(
                    modifier = Modifier.fillMaxWidth(0.8f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column {
                        BCText(text = child.name)
                        // Age is optional. When it is null, the italic secondary-colour line is
                        // left out, and the name stands alone.
                        child.age?.let {
                            BCText(
                                text = it,
                                style = bcTextStyleDefaults(
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Italic,
                                    color = MaterialTheme.colorScheme.secondary
                                )
                            )
                        }
                    }
                }
            }
        }
    ) { padding ->
        Scaffold(
            modifier = Modifier.padding(padding),
            contentWindowInsets = WindowInsets(0.dp),
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The button is enabled only while `vm.loading` is false. This stops a second
                    // admit from starting while a load or admit is still running.
                    BCButtonGreen(
                        onClick = remember(vm, nav) {{
                            // The navigation controller is passed into `admit`, so any move to
                            // another screen after admitting is decided inside the view model, not
                            // here.
                            vm.admit(nav)
                        }},
                        enabled = !vm.loading.value
                    ) {
                        BCText(text = stringResource(R.string.main_admit))
                    }
                }
            }
        ) { padding ->
            Surface(modifier = Modifier
                .padding(padding)
                .fillMaxSize()) {
                // The Box holds the form column. The loading overlay below is a sibling in the
                // Scaffold content, not a child of this Box.
                Box {
                    Column(
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // This italic heading sits above every section, with extra vertical
                        // padding to separate it from the first one.
                        BCText(
                            text = stringResource(R.string.enrollment_families_admit_child_select_classroom),
                            style = bcTextStyleDefaults(
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Italic,
                                lineHeight = 16.sp
                            ),
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp)
                        )
                        // The call order sets the top-to-bottom order on screen. Two sections take
                        // the view model as an argument and two are extensions on it, but all four
                        // share the same view model state.
                        SelectStartDate(vm)
                        ClassRoom(vm)
                        vm.ParentsInvitation()
                        vm.BillingProgram()
                    }
                }
            }

            // The spinner is declared after the Surface, so while loading it is drawn over the
            // form. The form stays composed underneath and keeps its state.
            if(vm.loading.value) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The end padding of 14 dp shifts the 50 dp indicator slightly left of the
                    // exact centre that the Row's arrangement would give it.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 14.dp)
                            .height(50.dp)
                            .width(50.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.surface
                    )
                }
            }
        }
    }
}

@Preview(device = PHONE, showSystemUi = true)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentAdmitChildViewModel>) = ThemingPreview(data) {
    // The preview passes null for every identifier, so `load` runs with no family, phone or child.
    // `data.data!!` requires the preview provider to supply a view model.
    DisplayChildcareAdminEnrollmentAdmitChild(
        nav = previewAdminChildcareNavController,
        familyId = null,
        phone = null,
        childId = null,
        vm = data.data!!
    )
}
