/*
 * Renders a detail screen for one calendar meal. The screen shows the meal name in the header,
 * then the title, date and time, an optional italic description and a scrollable list of
 * ingredients. Each ingredient either shows its chosen option or offers a button that opens a
 * bottom sheet for picking one. All state is read from the view model (meal, loading,
 * canSaveFoodEntry), and the data is reloaded on every resume. Radio selections are written
 * straight into each choice's selected state, and they are saved only through saveChoices, which
 * receives a callback that closes the sheet.
 */
package com.ralmelor.bc.ui.screens.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.post.StatusUIHelper
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * While vm.meal is null, the header title and the body column are both empty, so only the loading
 * state from BackHeaderLayout is visible. The close callback runs from the header's back action
 * and again after the edit button has started status editing.
 */
@Composable
fun DisplayCACFPCalendarMealDetail(
    close: () -> Unit,
    activity: BCActivity?,
    vm: ICACFPEventDetailViewModel
) {
    // load runs on each resume, not just the first composition, so the meal is fetched again when
    // the user returns to this screen.
    OnResume {
        vm.load()
    }
    val loading = vm.loading
    BackHeaderLayout(
        titleContent = {
            vm.meal.value?.let {
                BCText(
                    it.meal,
                    style = bcTextStyleDefaults(textAlign = TextAlign.Center)
                )
            }
        },
        clicked = close,
        loading = loading
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(20.dp)
        ) {
            // Title, date row, list and edit button are all composed only while a meal is present.
            vm.meal.value?.also { view ->
                BCText(
                    view.title,
                    style = bcTextStyleDefaults(fontSize = 24.sp, lineHeight = 24.sp)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BCText(view.date)
                    Spacer(modifier = Modifier.width(5.dp))
                    BCText(view.time)
                }
                Spacer(modifier = Modifier.height(20.dp))

                // The weight makes the list take whatever height remains after the title, the date
                // row and the optional button row, so the button row stays below the list instead
                // of being pushed out.
                LazyColumn(modifier = Modifier.weight(1.0f)) {
                    // The first item holds the description and a 20dp gap. The gap is emitted even
                    // when the description is null, so the ingredients always start 20dp below the
                    // date row.
                    item {
                        // description
                        view.description?.also {
                            BCText(
                                it,
                                style = bcTextStyleDefaults(
                                    fontStyle = FontStyle.Italic
                                )
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                    // There is one row per ingredient. The name takes half the row through weight
                    // 0.5f, and DisplayChoices fills the other half with its own 0.5f weight.
                    items(view.ingredients) { ingredient ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(6.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                BCText(
                                    ingredient.name,
                                    style = bcTextStyleDefaults(
                                        fontSize = 16.sp
                                    ),
                                    modifier = Modifier.weight(0.5f)
                                )

                                // The surrounding RowScope is passed in because weight is only
                                // available inside a row scope, and DisplayChoices needs it to
                                // size its half of this row.
                                DisplayChoices(
                                    scope = this,
                                    model = vm,
                                    view = ingredient
                                )
                            }
                        }
                    }

                }

                // The edit button appears only when canSaveFoodEntry is true. Clicking it starts
                // status editing with SCSTATUS_EATING for vm.event, then closes this screen right
                // away.
                if (vm.canSaveFoodEntry.value) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        BCButton(
                            onClick = {
                                StatusUIHelper.editStatus(BCStatus.SCSTATUS_EATING, null, activity, 0, vm.event)
                                close()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Edit,
                                contentDescription = null
                            )
                        }
                    }
                }
            } // view
        } // column
    }
}

/**
 * Nothing is drawn when choices is null. The selected value is the first choice whose flag is set,
 * so if several flags are true, the earliest in the list is shown.
 */
@Composable
internal fun DisplayChoices(
    scope: RowScope,
    model: ICACFPEventDetailViewModel,
    view: CACFPEventDetailViewModel.IngredientView
) {
    view.choices?.also { choices ->
        val selected = choices.firstOrNull { it.selected.value }
        // With one choice that is already selected, its label is shown as plain text and no sheet
        // is built. A single unselected choice, or an empty list, falls to the else branch. An
        // empty list gives a button showing the missing-choice text and a sheet with no options.
        if (choices.size <= 1 && selected != null) {
            AutoSizeText(
                text = selected.label,
                modifier = with(scope) { Modifier.weight(0.5f) },
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = bcTextStyleDefaults(
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Italic
                ),
            )

        } else {
            // bottomSheet returns a function that drives the sheet's state; the button further
            // down calls it with OPEN. The content lambda gets its own handle, which the close and
            // save buttons use.
            val show = bottomSheet(
                sheetBackgroundColor = MaterialTheme.colorScheme.background,
                content = { sheet ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Closing here does not save. Flags already changed by radio clicks
                            // are not reset by this code, so the row keeps showing the last tapped
                            // choice.
                            BCButtonNoBackground(onClick = { sheet(BottomSheetState.CLOSE) }) {
                                Icon(
                                    imageVector = Icons.Outlined.Close,
                                    contentDescription = null,
                                    modifier = Modifier.padding(5.dp)
                                )
                            }
                            BCText(
                                stringResource(R.string.cacfp_meal_detail_choice)
                            )
                            // The sheet closes only when saveChoices invokes the callback it is
                            // given. If the save never calls it, the sheet stays open.
                            BCButtonNoBackground(onClick = { model.saveChoices(view) { sheet(BottomSheetState.CLOSE) } }) {
                                Icon(
                                    imageVector = Icons.Outlined.Save,
                                    contentDescription = null,
                                    modifier = Modifier.padding(5.dp)
                                )
                            }
                        }
                        choices.forEach { choice ->
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Every choice's flag is rewritten, and only the tapped one is set
                                // true, which keeps at most one selected. Equality uses ==, so any
                                // choice equal to the tapped one under equals is also set true.
                                RadioButton(selected = choice.selected.value, onClick = {
                                    choices.forEach {
                                        it.selected.value = (it == choice)
                                    }
                                })
                                BCText(
                                    choice.label, modifier = Modifier.clickable(true) {
                                        choices.forEach {
                                            it.selected.value = (it == choice)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            )

            // This fills the right half of the ingredient row and pushes the button to the end.
            Row(
                modifier = with(scope) { Modifier.weight(0.5f) },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                BCButtonNoBackground(
                    onClick = {
                        show(BottomSheetState.OPEN)
                    },
                    padding = PaddingValues(horizontal = 0.dp, vertical = 5.dp)
                ) {

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(1.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With three choices and none selected, the missing-choice string is shown
                        // in the error color. After the second is picked, its label is shown in
                        // onBackground color.
                        AutoSizeText(
                            text = selected?.label ?: stringResource(R.string.cacfp_meal_details_missing_choice),
                            maxLines = 5,
                            style = bcTextStyleDefaults(
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Italic,
                                color = if (selected == null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground,
                            ),
                            modifier = Modifier.weight(2f)
                        )
                        // The arrow is drawn in the primary color to mark the row as tappable.
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }
    }
}

/**
 * data.data!! throws if the provider supplies no view model. Activity is null, so the edit button
 * passes null to editStatus in previews.
 */
@Preview
@Composable
fun Preview(
    @PreviewParameter(provider = PreviewDataProvider::class)
    data: ThemingPreviewData<ICACFPEventDetailViewModel>
) {
    ThemingPreview(data) {
        DisplayCACFPCalendarMealDetail(
            close = {},
            activity = null,
            vm = data.data!!
        )
    }
}
