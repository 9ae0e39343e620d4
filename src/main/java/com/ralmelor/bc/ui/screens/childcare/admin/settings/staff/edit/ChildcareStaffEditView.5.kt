package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData

@Composable
fun PreviewRoomSelection(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareStaffEditViewModel>) {
    ThemingPreview(data){
        // The sheet state is created here because it needs a composition. The !! makes the preview
        // fail if the provider gives null data.
        RoomsSelection(data.data!!, rememberModalBottomSheetState())
    }
}


@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareStaffEditViewModel>) {
    ThemingPreview(data) {
        val nav = previewAdminChildcareNavController
        // Same rule applies here: each provider entry must carry non-null data.
        DisplayChildcareStaffEditView(nav, data.data!!)
    }
}
