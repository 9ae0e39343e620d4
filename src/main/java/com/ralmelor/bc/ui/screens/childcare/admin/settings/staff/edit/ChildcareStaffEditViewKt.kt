/*
 * Shows the model's locations in a panel sized for a bottom sheet, with a Close button that hands
 * BottomSheetState.CLOSE to the caller's callback. The Scaffold keeps the button row in its bottom
 * bar and passes the space that bar takes into the content column as paddingValues. The column
 * stacks a bold heading above a lazy list of the locations. Nothing here changes the model;
 * closing is the only action.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LocationsSelection(
    model: IChildcareStaffEditViewModel,
    triggerCloseBottomSheet: (BottomSheetState) -> Unit,
) {

    // fillMaxHeight(0.5f) limits the panel to half the height it is offered, and the content
    // column fills only that half. WindowInsets(left = 0.dp) sets every side to zero, so
    // paddingValues hold just the bottom bar's size and no system-bar insets.
    Scaffold(
        modifier = Modifier.fillMaxHeight(0.5f),
        bottomBar = {
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The click only reports CLOSE to the caller, which decides how the sheet is
                // dismissed.
                BCButton(
                    onClick = {
                        triggerCloseBottomSheet(BottomSheetState.CLOSE)
                    }
                ) {
                    BCText(
                        text = "Close"
                    )
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        contentWindowInsets = WindowInsets(left = 0.dp)

        , content = { paddingValues ->

            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(paddingValues)
                    .padding(top = 0.dp, start = 20.dp, end = 20.dp, bottom = 24.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading row fills the width so that Arrangement.Center can centre the bold
                // title.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    BCText(
                        text = stringResource(R.string.adminchildcare_staff_locations),
                        style = bcTextStyleDefaults().copy(fontWeight = FontWeight.Bold),
                    )
                }

                // LazyColumn composes only the rows that are on screen, so a long location list is
                // not built all at once.
                LazyColumn {
                    val locations = model.locations.value

                    // orEmpty() turns a null list into an empty one, so only the heading shows.
                    // Each row prints location.toString(), and with no key given, rows are matched
                    // by position.
                    items(locations.orEmpty()) { location ->
                        BCText(
                            text = location.toString()
                        )
                    }
                }
            }
        }

    )
}
