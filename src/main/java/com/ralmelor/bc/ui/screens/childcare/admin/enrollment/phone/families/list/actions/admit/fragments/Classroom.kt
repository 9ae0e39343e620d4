/*
 * Shows the classroom step of admitting a child: a heading, a button that displays the chosen
 * class or a tap hint, an error line, and a bottom-sheet picker. ClassRoom builds the picker with
 * classroomPicker and passes its state function to the private Classroom, whose button opens the
 * sheet. The button reads each class's selected flag. The sheet reads and writes only the
 * selecting flags, and its Done action calls model.selectClass(). Both views read the same
 * model.classes.value list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.IChildcareAdminEnrollmentAdmitChildViewModel
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

@Composable
fun ClassRoom(model: IChildcareAdminEnrollmentAdmitChildViewModel) {
    // The two padding modifiers stack, so the heading gets 10dp on the sides and bottom and 20dp
    // on top.
    BCText(
        stringResource(id = R.string.enrollment_families_admit_child_classroom),
        modifier = Modifier
            .padding(all = 10.dp)
            .padding(top = 10.dp),
        style = bcTextStyleDefaults(
            fontWeight = FontWeight.SemiBold,
        )
    )

    // classroomPicker is called during composition and returns a function that takes a
    // BottomSheetState. Classroom calls that function to open the sheet.
    Classroom(model, classroomPicker(model))
}

@Composable
private fun Classroom(
    model: IChildcareAdminEnrollmentAdmitChildViewModel,
    classroomPicker: (state: BottomSheetState) -> Unit
) {
    // Zero button padding leaves the horizontal inset to the inner Row's 10dp padding.
    BCBackgroundButton(
        onClick = { classroomPicker(BottomSheetState.OPEN) },
        padding = PaddingValues(0.dp),
        content = {
            // With a selected class its name is shown on the left, otherwise only the hint on the right
            val anySelected = model.classes.value.any { it.selected }
            val arrangement = if (anySelected) {
                Arrangement.SpaceBetween
            } else {
                Arrangement.End
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = arrangement
            ) {
                // find returns the first class flagged selected, or null when none is. If several
                // are flagged, only the first name is shown.
                val selectedOption = model.classes.value.find {it.selected}

                if(selectedOption != null){
                    AutoSizeText(
                        text = selectedOption.name,
                        maxLines = 1,
                    )
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // This sits in a full-width, end-aligned column. With nothing selected it
                    // shows the tap-to-set hint. Otherwise it shows a fixed short glyph string
                    // next to the class name.
                    AutoSizeText(
                        text = if (!anySelected){
                            stringResource(id = R.string.childcare_admin_tap_to_set)
                        } else {"  \u3009"},
                        maxLines = 1,
                    )
                }
            }
        })

    // The class error from the model is shown under the button with the same 10dp side inset as
    // the row.
    BCError(
        model.classesError.value,
        modifier = Modifier
            .padding(horizontal = 10.dp)
    )
}

/**
 * bottomSheet turns the header and content into the open/close function used above. The header
 * receives the sheet state as it.
 */
@Composable
private fun classroomPicker(model: IChildcareAdminEnrollmentAdmitChildViewModel) = bottomSheet(
    handle = {
        SheetConfirmHeader(
            state = it,
            doneLabel = stringResource(R.string.common_done),
            onDone = {
                model.selectClass()
            },
            title = stringResource(id = R.string.enrollment_families_admit_child_classroom),
        )
    },
    content = {
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // There is one row per class, in list order. The column scrolls, so long lists stay
            // reachable inside the sheet.
            for (option in model.classes.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The radio reflects the pending selecting flag, not selected. Tapping here
                    // alone does not change what the button row shows.
                    RadioButton(
                        selected = option.selecting.value,
                        onClick = {
                            model.classes.value.forEach {
                                // Each class is set to whether its id matches the tapped one. For
                                // ids 1, 2, 3, tapping 3 gives false, false, true. Any entries
                                // sharing id 3 would all turn true.
                                it.selecting.value = (option.id == it.id)
                            }
                        }
                    )

                    BCText(
                        option.name,
                        modifier = Modifier
                            .clickable(
                                onClick = {
                                    model.classes.value.forEach {
                                        // This repeats the radio's logic, so tapping the class
                                        // name picks it the same way as tapping the radio.
                                        it.selecting.value = (option.id == it.id)
                                    }
                                },
                            ),
                    )
                }
            }
        }
    }
)
