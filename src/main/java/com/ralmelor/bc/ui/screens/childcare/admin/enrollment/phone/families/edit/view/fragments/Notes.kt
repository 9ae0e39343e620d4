/*
 * Shows a tappable row with a label and a preview of the current family's notes. Tapping it opens
 * a bottom sheet with a multiline field bound to familyNotes, and that field takes focus when it
 * appears. Pressing Done calls saveNotes, and the sheet closes only when saveNotes invokes its
 * callback.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.textStyle
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet

/* --------- notes --------- */

@Composable
fun IChildcareAdminEnrollmentFamilyEdition.Notes() {
	// With no family value, the function returns before drawing anything, including the sheet and
	// the trailing spacer.
	val familyData = family.value ?: return
	// bottomSheet hands back a callable taking a BottomSheetState; the button below uses it to
	// open the sheet, and the header uses ds to close it.
	val sheetState = bottomSheet(
		backgroundColor = MaterialTheme.colorScheme.background,
		topButton = { ds ->
			SheetConfirmHeader(ds, stringResource(R.string.common_done), stringResource(R.string.common_cancel), confirm = {
				saveNotes {
					// Closing sits inside saveNotes' callback, so the sheet stays open until
					// saveNotes calls back.
					ds(BottomSheetState.CLOSE)
				}
				true
			}, title = stringResource(R.string.enrollment_families_edition_notes_title))
		}
	) {
		// remember keeps one FocusRequester across recompositions, so focus requests reach the
		// same field.
		val focusRequester = remember { FocusRequester() }
		// The editor works on familyNotes, while the preview row reads familyData.notes.
		BCBasicTextField(
			familyNotes,
			Modifier
				.padding(top = 10.dp, bottom = 5.dp)
				.height(300.dp)
				.focusRequester(focusRequester),
			textStyle = bcTextStyleDefaults(),
			singleLine = false
		)
		// The Unit key runs this once each time the sheet content enters composition, focusing the
		// field on open.
		LaunchedEffect(Unit) {
			focusRequester.requestFocus()
		}
	}
	// The whole row is one tap target that opens the sheet.
	BCButtonNoBackground(
		onClick = { sheetState(BottomSheetState.OPEN) },
		modifier = Modifier
			.fillMaxWidth()
			.padding(bottom = 15.dp)
			.background(MaterialTheme.colorScheme.background)
			.padding(10.dp),
		contentPadding = PaddingValues(0.dp)
	) {
		Row(
			Modifier
				.fillMaxWidth()
				.background(MaterialTheme.colorScheme.background),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			// Weights 1 and 3 split the row; at 400dp wide, the label gets 100dp and the notes
			// 300dp.
			BCText(
				text = stringResource(R.string.enrollment_family_edition_notes),
				modifier = Modifier.weight(1f),
				style = bcTextStyleDefaults(textColor = MaterialTheme.colorScheme.primary)
			)
			Row(modifier = Modifier.weight(3f), Arrangement.Start, Alignment.Top) {
				// Null notes show as empty text, and long notes are cut after four lines with an
				// ellipsis.
				Text(
					text = familyData.notes ?: "",
					overflow = TextOverflow.Ellipsis,
					maxLines = 4,
					style = textStyle()
				)
			}
		}
	}
	Spacer(Modifier.height(10.dp))
}
