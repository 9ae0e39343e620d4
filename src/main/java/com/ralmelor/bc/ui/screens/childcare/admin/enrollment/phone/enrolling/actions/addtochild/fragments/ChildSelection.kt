/*
 * Lets an admin pick one child from `model.children` through a bottom sheet. `ChildSelection`
 * shows a button with the child flagged `selected`, or a prompt if there is none. Tapping the
 * button opens the sheet built by `childSelectionSheet`. In the sheet, a name search toggles each
 * child's `displayed` flag, and the visible children are listed by name. Tapping a row sets
 * `selecting` on that child only. The header's Done and Cancel hand control back to
 * `model.selectChild()` and `model.cancelChild()`. All state lives in per-child observable flags
 * owned by the model, so every change here recomposes both views.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.fragments

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling.actions.addtochild.IChildcareAdminEnrollmentAddFormToExistingChildViewModel
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.BCIcons
import com.ralmelor.bc.ui.theme.components.icons.RoundedCheckboxUnchecked

import java.util.Locale

@Composable
fun ChildSelection(model: IChildcareAdminEnrollmentAddFormToExistingChildViewModel) {

    // `childSelectionSheet` is called during composition and returns a callable that takes a
    // `BottomSheetState`, and the button invokes it with `OPEN`.
    val childSelectionSheet = childSelectionSheet(model)
    BCButtonNoBackground(onClick = { childSelectionSheet(BottomSheetState.OPEN) }, modifier = Modifier.fillMaxWidth()) {
        // The first child whose `selected` is true is shown. If the list is null or no child is
        // selected, `also` yields null and the elvis falls through to the prompt row.
        model.children.value?.firstOrNull { it.selected }?.also { child ->
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The account icon serves as both the fallback and the placeholder image, and
                    // the model is passed as the scoped HTTP values for loading the photo.
                    BCAsyncImage(url = child.photo, contentDescription = child.name, scopedHttpValues = model, alternativeImage = rememberVectorPainter(image = Icons.Rounded.AccountCircle), imageVector = rememberVectorPainter(image = Icons.Rounded.AccountCircle), modifier = Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .padding(end = 5.dp))
                    BCText(text = child.name)
                }
                // A chevron on the right hints that tapping opens a picker.
                BCText(text = "〉")
            }
        } ?: Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            BCText(text = stringResource(R.string.enrollment_add_form_to_existing_child_select_child))
            BCText(text = "〉")
        }
    }
    // The model's child error appears under the button in either state.
    BCError(text = model.childError.value, modifier = Modifier.padding(horizontal = 10.dp))
}

/**
 * Done calls `selectChild` and Cancel calls `cancelChild` on the model. The content lambda ignores
 * its padding argument and draws nothing while `children` is null.
 */
@Composable
private fun childSelectionSheet(model: IChildcareAdminEnrollmentAddFormToExistingChildViewModel) = bottomSheet(
    header = { padding ->
        val sheetTitle = stringResource(id = R.string.enrollment_add_form_to_existing_child_select_child)
        SheetConfirmHeader(padding = padding, sheetTitle = sheetTitle, rightText = stringResource(id = R.string.common_done), onRightClick = { model.selectChild() }, leftText = stringResource(id = R.string.common_cancel), onLeftClick = { model.cancelChild() })
    }
) { _ ->
    model.children.value?.also { children ->
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The search field and the list scroll together as one column.
            Column(modifier = Modifier.verticalScroll(state = rememberScrollState())) {
                Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // The search text is remembered within the sheet content, so it survives
                    // recomposition and starts out empty.
                    val holder = remember { TextFieldValueHolder("") }
                    // The clear button marks every child displayed again and empties the field; it
                    // leaves the `selecting` flags as they are.
                    BCBasicTextField(
                        holder = holder,
                        label = { IconButton(onClick = {
                            children.forEach { child -> child.displayed.value = true }
                            holder.clear()
                        }) {
                            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                        } },
                        hint = stringResource(id = R.string.enrollment_add_form_to_existing_child_select_child_search_by_name),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 20.dp)
                            .border(width = 1.dp, color = MaterialTheme.colorScheme.secondary, shape = RoundedCornerShape(size = 5.dp))
                            .padding(10.dp),
                        onValueChanged = { tfv ->
                            // Filter by name once at least 3 characters are typed, show all again when cleared
                            when {
                                // Matching is a case-insensitive substring test using the root
                                // locale. For example, "ann" matches both "Joanna" and "ANNE".
                                // With one or two characters neither branch runs, so the list
                                // keeps whatever filter was last applied.
                                tfv.text.length >= 3 -> children.forEach { c -> c.displayed.value = c.name.lowercase(Locale.ROOT).contains(tfv.text.lowercase(Locale.ROOT)) }
                                // Once the holder is blank, every child is shown again.
                                holder.isBlank() -> children.forEach { c -> c.displayed.value = true }
                                else -> {}
                            }
                            tfv
                        }
                    )
                }
                // Reading `displayed.value` here makes the list recompose as the filter changes.
                // `sortedBy` on names is case-sensitive, so "Zoe" sorts before "amy". A tap sets
                // `selecting` to true only for children whose id equals the tapped one and false
                // for all others, hidden ones included.
                children.filter { it.displayed.value }.sortedBy { it.name }.forEach { child1 ->
                    BCBackgroundButton(onClick = { children.forEach { it.selecting.value = it.id == child1.id } }, color = MaterialTheme.colorScheme.surface, padding = PaddingValues(top = 5.dp, bottom = 5.dp)) {
                        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                BCAsyncImage(url = child1.photo, contentDescription = child1.name, scopedHttpValues = model, alternativeImage = rememberVectorPainter(image = Icons.Rounded.AccountCircle), imageVector = rememberVectorPainter(image = Icons.Rounded.AccountCircle), modifier = Modifier
                                    .width(40.dp)
                                    .height(40.dp))
                                Spacer(modifier = Modifier.width(10.dp))
                                // Long names are cut to one line with an ellipsis, so the row
                                // keeps room for the check icon.
                                BCText(text = child1.name, style = bcTextStyleDefaults(), overflow = TextOverflow.Ellipsis, maxLines = 1)
                            }
                            // The icon reflects the in-sheet `selecting` flag, not the `selected`
                            // flag read by the button above.
                            Icon(imageVector = if (child1.selecting.value) Icons.Filled.CheckCircle else BCIcons.RoundedCheckboxUnchecked, contentDescription = child1.name, tint = MaterialTheme.colorScheme.onBackground)
                        }
                    }
                }
            }
        }
    }
}
