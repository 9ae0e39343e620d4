package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bottomSheet

fun ChildMenuAbstractActivity.showChildOptionMenu(viewId: Int, onClose: () -> Unit) {
    // Assigned only inside setContent, so the close callback throws if it runs before the first
    // composition.
    lateinit var showSheet: (BottomSheetState) -> Unit
    // Held as state so Main can swap the sheet content and trigger a recomposition.
    var compose by mutableStateOf<@Composable () -> Unit>({ })
    compose = {
        Main(
            this@showChildOptionMenu,
            {
                compose = it
            },
            {
                showSheet.invoke(BottomSheetState.CLOSE)
                onClose.invoke()
            }
        )
    }
    val view = findViewById<ComposeView>(viewId)
    // If no ComposeView has this id, nothing is shown and onClose is never called.
    if (view != null) {
        // Each call toggles the sheet: a visible view is hidden and the effect below closes the
        // sheet.
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        view.setContent {
            DC_AppTheme {
                val dismissBlock = remember(view) { { view.visibility = View.GONE } }
                showSheet = bottomSheet(false, dismissBlock) { compose.invoke() }
                LaunchedEffect(view.visibility) {
                    // view.visibility as the key makes LaunchedEffect launch again every
                    // time the visibility of the view changes
                    showSheet.invoke(
                        if (view.visibility == View.VISIBLE) BottomSheetState.OPEN else BottomSheetState.CLOSE
                    )
                }
            }
        }
    }
}
