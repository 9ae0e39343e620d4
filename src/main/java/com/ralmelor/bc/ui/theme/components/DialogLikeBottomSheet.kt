package com.ralmelor.bc.ui.theme.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * A bottom sheet that opens fully, like a dialog, while [show] is true; dismissing it sets [show]
 * to false. backGroundColor is the sheet colour.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialogLikeBottomSheet(
    show: MutableState<Boolean>,
    backGroundColor: Color = MaterialTheme.colorScheme.background,
    content: @Composable () -> Unit,
) {
    if (show.value) {
        ModalBottomSheet(
            onDismissRequest = { show.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = backGroundColor,
        ) {
            content()
        }
    }
}
