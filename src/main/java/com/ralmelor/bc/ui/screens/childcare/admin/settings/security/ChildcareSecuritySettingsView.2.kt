package com.ralmelor.bc.ui.screens.childcare.admin.settings.security

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ScreenChildcareParentsHomeCustomizationNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareSecuritySettingsViewModel>){

    ThemingPreview(data) {
        // The preview provider must supply non-null data, or the !! throws a NullPointerException.
        DisplayChildcareSecuritySettings(controller = previewAdminChildcareNavController, model = data.data!!)
    }
}

private fun onRoomCustomizationClick(
    controller: AdminChildcareNavController,
    context: Context,
    data: ChildcareSecuritySettingsViewModel.RoomData,
    isDisplaySelectRoomForCustomizationDialog: MutableState<Boolean>,
    isDisplayCrownIcon: MutableState<Boolean>
) {
    // Navigates first, then clears both flags so the room picker dialog and crown icon are not
    // left showing on this screen.
    controller.goToRoomsHomeCustomization(context, data.id)
    isDisplaySelectRoomForCustomizationDialog.value = false
    isDisplayCrownIcon.value = false
}

private fun openParentsHomeCustomization(controller: AdminChildcareNavController , model: IChildcareSecuritySettingsViewModel) {
    // Only the childcare id is passed on from the model.
    ScreenChildcareParentsHomeCustomizationNav.goToParentsHomeCustomization(
        nav = controller ,
        childcareId = model.childcareId ,
    )
}
