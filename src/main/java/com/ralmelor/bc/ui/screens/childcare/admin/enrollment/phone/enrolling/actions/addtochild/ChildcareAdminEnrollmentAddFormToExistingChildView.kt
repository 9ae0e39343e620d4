/*
 * Shows the admin screen that attaches an enrollment form to a child who already exists, driven by
 * one view model that the whole tree reads from. The full screen hands vm.load() to OnResume and
 * passes the navigation controller to vm.add() from its bottom button. The view model's loading
 * flag disables that button and lays a spinner over the content. A second, minimal entry point
 * loads once on entering composition and shows only the add button, while the preview feeds
 * provider data into the full screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.fragments.ChildSelection
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.fragments.Document
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Full screen that reads vm.loading.value in both the button and the overlay, so both follow the
 * same flag.
 */
@Composable
fun DisplayChildcareAdminEnrollmentAddFormToExistingChild(nav: AdminChildcareNavController, vm: IChildcareAdminEnrollmentAddFormToExistingChildViewModel) {
    // The load call is passed to OnResume rather than made in the composable body, so
    // recomposition alone does not re-run it.
    OnResume {
        vm.load()
    }
    // The header layout's padding goes to the Scaffold, whose zero content insets keep system
    // insets from adding a second padding.
    BackHeaderLayout(nav = nav, title = stringResource(R.string.enrollment_add_form_to_existing_child_title)) { layoutPadding ->
        Scaffold(
            modifier = Modifier.padding(layoutPadding),
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The button is disabled while loading is true, so add cannot be started until
                    // the current load finishes.
                    BCButtonGreen(onClick = { vm.add(nav) }, enabled = !vm.loading.value) {
                        Text(stringResource(R.string.enrollment_add_form_to_existing_child_add))
                    }
                }
            },
            contentWindowInsets = WindowInsets(0.dp),
        ) { paddingValues ->
            Surface(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                // The Box stacks its children, so the spinner row declared after the Column is
                // drawn on top of the form rather than replacing it.
                Box {
                    Column {
                        Spacer(Modifier.height(20.dp))
                        Text(
                            stringResource(R.string.enrollment_add_form_to_existing_child_explanation),
                            style = bcTextStyleDefaults(fontSize = 14.sp, color = MaterialTheme.colorScheme.secondary),
                            modifier = Modifier.padding(20.dp, 0.dp)
                        )
                        Spacer(Modifier.height(10.dp))
                        // The child picker and the document fragment both take the same view
                        // model, so a selection made in one is visible to the other through shared
                        // state.
                        ChildSelection(vm)
                        vm.Document()
                    }

                    // Show circular indicator
                    if (vm.loading.value) {
                        // The row fills the whole Box, so the spinner is centred over the entire
                        // form area and not just over the Column's height.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The 14dp end padding makes a 64dp block, so the 50dp circle sits 7dp
                            // left of the true centre.
                            CircularProgressIndicator(
                                modifier = Modifier.padding(end = 14.dp).height(50.dp).width(50.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surface,
                            )
                        }
                    }
                }
            }
        }
    }
}

// region Preview
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminEnrollmentAddFormToExistingChildViewModel>) {
    ThemingPreview(data) {
        // The `!!` throws if the preview provider supplies data with no view model.
        DisplayChildcareAdminEnrollmentAddFormToExistingChild(getPreviewAdminChildcareNavController(), data.data!!)
    }
}
// endregion

/**
 * ChildcareAdminEnrollmentAddFormToExistingChildView function.
 *
 * <p> This function is used to add an enrolling form to an existing child.
 *
 * @param navController the navigation controller.
 * @param vm the view model for the form add to existing child view.
 */
@Composable
fun ChildcareAdminEnrollmentAddFormToExistingChildView(
    navController: AdminChildcareNavController,
    vm: IChildcareAdminEnrollmentAddFormToExistingChildViewModel = hiltViewModel<ChildcareAdminEnrollmentAddFormToExistingChildViewModel>(),
) {
    // The Unit key means load runs once when this enters composition and not again on
    // recomposition. The empty onDispose releases nothing.
    DisposableEffect(Unit) {
        vm.load()
        onDispose { }
    }

    // Unlike the full screen, this button has no enabled binding to the loading flag.
    BCButtonGreen(
        onClick = { vm.add(navController) }
    ) {
        Text(stringResource(R.string.enrollment_add_form_to_existing_child_add))
    }
}
