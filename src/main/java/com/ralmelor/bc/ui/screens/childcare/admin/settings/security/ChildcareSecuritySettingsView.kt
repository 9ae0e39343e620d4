/*
 * Reloads the view model through OnResume and draws the security settings screen, with a loading
 * overlay while the model's loading flag is true. Two helpers serve that screen's navigation. One
 * opens room home customization for a chosen room and then clears the room-picker dialog and
 * crown-icon state. The other opens parents' home customization for the model's childcare id. A
 * preview renders the screen with supplied theming data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ScreenChildcareParentsHomeCustomizationNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

// Shows the security settings screen, with a centered progress indicator on top while loading.
@Composable
fun DisplayChildcareSecuritySettings(nav: AdminChildcareNavController,
                                     vm: IChildcareSecuritySettingsViewModel) {
    // The load call is handed to OnResume as a lambda, not run directly in the composable body, so
    // it does not fire on every recomposition.
    OnResume { vm.load() }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Screen(nav, vm)
        // The overlay is declared after Screen in the same Box, so it is drawn on top of it.
        if (vm.loading.value)
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .height(50.dp)
                        .width(50.dp),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.surface,
                )

            }
    }
}

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSecuritySettingsViewModel>){

    ThemingPreview(data) {
        // The `!!` throws if the preview provider supplies data with a null view model.
        DisplayChildcareSecuritySettings(nav = previewAdminChildcareNavController, vm = data.data!!)
    }
}

internal fun onRoomCustomizationClick(
    controller: AdminChildcareNavController,
    context: Context,
    data: ChildcareSecuritySettingsViewModel.RoomData,
    isDisplaySelectRoomForCustomizationDialog: MutableState<Boolean>,
    isDisplayCrownIcon: MutableState<Boolean>
) {
    // Navigation happens first; only then are both flags reset to false. The reset hides the
    // picker dialog and the crown icon on the next recomposition.
    controller.goToRoomsHomeCustomization(context, data.id)
    isDisplaySelectRoomForCustomizationDialog.value = false
    isDisplayCrownIcon.value = false
}

internal fun openParentsHomeCustomization(controller: AdminChildcareNavController , model: IChildcareSecuritySettingsViewModel) {
    // Only the model's childcareId is passed on, so the destination gets no other state from this
    // screen.
    ScreenChildcareParentsHomeCustomizationNav.goToParentsHomeCustomization(
        nav = controller ,
        childcareId = model.childcareId ,
    )
}
