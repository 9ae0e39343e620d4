/*
 * Builds the child options bottom sheet that a ChildMenuAbstractActivity shows inside a
 * ComposeView. The sheet has a main menu and two forms, absence and one-time charge, that take
 * turns in the same sheet. showChildOptionMenu keeps one mutable composable slot. Main and the
 * forms receive a setter for that slot and move between screens by writing a new composable into
 * it. Each menu entry either starts another activity and then closes the sheet, or swaps a form
 * into the slot. A form goes back by putting Main into the slot again and then closing. Form
 * values live in Hilt view models that the composables read and write through their state fields.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.Consts
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BrowsePhotosActivity
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.ChildProfileActionActivity
import com.ralmelor.bc.ui.KidMenuChatActivity
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.SummaryActivity
import com.ralmelor.bc.ui.TimeLineActivity
import com.ralmelor.bc.ui.graph.GraphActivity
import com.ralmelor.bc.ui.login.KidSettingsActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.utils.BCUtils
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Toggles the sheet. Each call flips the view between VISIBLE and GONE, then sets fresh content
 * whose LaunchedEffect opens or closes the sheet to match. If no ComposeView has viewId, nothing
 * is shown and onClose is never called.
 */
fun ChildMenuAbstractActivity.showChildOptionMenu(viewId: Int, onClose: () -> Unit) {
    // Assigned only inside setContent, during composition. The close lambda below reads it, which
    // works because a close button can be pressed only after that composition has run. If the view
    // lookup fails it stays unassigned, but then no lambda that reads it is ever shown.
    lateinit var showSheet: (BottomSheetState) -> Unit
    // Holds the screen the sheet currently shows. Because this is Compose state, assigning it
    // recomposes the sheet body, and that is how Main and the forms replace one another.
    var compose by mutableStateOf<@Composable () -> Unit>({ })
    // Starts on Main. Main's content setter writes straight into this slot, and its close callback
    // closes the sheet before it runs the caller's onClose.
    compose = {
        Main(
            this@showChildOptionMenu,
            {
                compose = it
            },
            {
                // The sheet is asked to close first, so the caller's onClose runs after the close
                // request has been made.
                showSheet.invoke(BottomSheetState.CLOSE)
                onClose.invoke()
            }
        )
    }
    val view = findViewById<ComposeView>(viewId)
    if (view != null) {
        // For example, a first call on a GONE view makes it VISIBLE and the effect opens the
        // sheet. A second call makes it GONE and the effect closes the sheet.
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        view.setContent {
            DC_AppTheme {
                // Given to bottomSheet as its dismiss callback. It is remembered against the view,
                // so recompositions reuse the same lambda. It only hides the view; it does not
                // call onClose.
                val dismissBlock = remember(view) { { view.visibility = View.GONE } }
                // bottomSheet returns the function that opens or closes the sheet. Its content
                // block reads compose, so writing a new screen into the slot redraws only the
                // sheet's body.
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

/**
 * Menu screen. content is the slot setter, used to swap a form in. onClose is the callback that
 * closes the sheet; when Main is shown again by a form, that form's own return callback takes its
 * place. Entries that launch an activity start it first and then call onClose.
 */
@Composable
private fun Main(
    activity: ChildMenuAbstractActivity,
    content: (@Composable () -> Unit) -> Unit,
    onClose: () -> Unit
) {
    val viewModel: KidOptionMenuViewModel = hiltViewModel()
    // Remembered against the view model, so OnResume receives the same lambda across
    // recompositions rather than a new one each time.
    val init = remember(viewModel) { { viewModel.init() } }
    OnResume(init)

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The X button only calls onClose. It does not reset the slot, because the slot
            // already shows this menu.
            BCButtonNoBackground(
                onClick = onClose,
                content = { Text("X") }
            )
        }

        Spacer(Modifier.height(20.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val context = LocalContext.current
            // Runs only when there is both an active user and an active kid. In that case it
            // starts KidSettingsActivity for that kid and closes the sheet. Otherwise the let
            // block is skipped and the sheet stays open with nothing launched.
            val settingsClick = remember(activity, onClose) {  {
                // Open Settings
                BCUser.getActiveUser()?.getActiveKid()?.let {
                    KidSettingsActivity.startActivity(activity, it)

                    onClose()
                }
            }}
            BCButtonNoBackground(
                onClick = settingsClick,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Icon(Icons.Default.Settings, contentDescription = "Settings", tint = Color.Black) }
            )

            // Checked on every composition. When it returns false, the absence entry is left out
            // of the menu.
            if (BCPreferences.canAddAbsence()) {
                // Clicking swaps AddAbsence into the slot. The return callback that AddAbsence
                // receives first puts Main back into the slot and then closes the sheet, so the
                // slot ends on the menu rather than on the form.
                val absenceClick = remember(content, activity, onClose) {
                    {
                        content {
                            AddAbsence(activity, content) {
                                content {
                                    Main(activity, content, onClose)
                                }

                                onClose()
                            }
                        }
                    }
                }
                BCButtonNoBackground(
                    onClick = absenceClick,
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    content = { Text("Declare Absence") }
                )
            }

            // Reading .value makes this composition follow the view model's state. The entry is
            // shown only while the value is true.
            if (viewModel.canAddOneTimeCharge.value) {
                // Same pattern as the absence entry. AddOneTimeCharge is called on the activity
                // because it is declared as an extension of ChildMenuAbstractActivity. Its close
                // callback restores Main before closing the sheet.
                val oneTimeChargeClick = remember(content, activity, onClose) {
                    {
                        content {
                            activity.AddOneTimeCharge(content) {
                                content {
                                    Main(activity, content, onClose)
                                }

                                onClose()
                            }
                        }
                    }
                }
                BCButtonNoBackground(
                    onClick = oneTimeChargeClick,
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    content = { Text("One Time Charge") }
                )
            }

            // Uses the activity's own startActivity overload, which takes a target class and a
            // Consts name. The daily report, pre-notification and excursions entries all open
            // ChildProfileActionActivity and differ only in that Consts value.
            val menuItem1Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_DAILYREPORT
                    )
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem1Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_daily_report)) }
            )

            val menuItem2Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_PRENOTIFICATION
                    )
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem2Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_new_pre_notification)) }
            )

            val menuItem3Click = remember(activity, context, onClose) {
                {
                    activity.startActivity(
                        ChildProfileActionActivity::class.java,
                        Consts.EXMNAME_KIDMENU_EXCURSIONS
                    )
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem3Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_excursions)) }
            )

            val menuItem4Click = remember(activity, context, onClose) {
                {
                    // The chat entry builds a plain Intent from the composition's context instead
                    // of using the Consts-based overload. The sheet is closed after the launch is
                    // requested.
                    activity.startActivity(Intent(context, KidMenuChatActivity::class.java))
                    onClose()
                }
            }
            BCButtonNoBackground(
                onClick = menuItem4Click,
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                content = { Text(stringResource(R.string.kid_menu_family_chat)) }
            )
        }
    }
}

// ==================== Details Content Functions ====================

// Shows the absence form as the details content.
private fun showAddAbsence(
    activity: ChildMenuAbstractActivity,
    setDetailsContent: (@Composable () -> Unit) -> Unit,
    closeMenu: () -> Unit
) {
    // The form receives the same setter, so it can put another screen into the slot. closeMenu
    // becomes the form's cancel callback.
    setDetailsContent {
        AddAbsence(activity, setDetailsContent, closeMenu)
    }
}

// Shows the one-time charge form as the details content.
private fun showAddOneTimeCharge(
    activity: ChildMenuAbstractActivity,
    setDetailsContent: (@Composable () -> Unit) -> Unit,
    closeMenu: () -> Unit
) {
    // As with the absence form, the setter is passed down so the charge form can show the menu
    // again. closeMenu is what the form calls when it leaves.
    setDetailsContent {
        activity.AddOneTimeCharge(setDetailsContent, closeMenu)
    }
}

// ==================== Navigation Functions ====================

private fun openSummary(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    // Starts the activity before closing the menu, the same order the launch entries in Main use.
    // openGraph, openTimeLine and openBrowsePhotos below follow the same pattern with other
    // targets.
    activity.startActivity(Intent(context, SummaryActivity::class.java))
    closeMenu()
}

private fun openGraph(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, GraphActivity::class.java))
    closeMenu()
}

private fun openTimeLine(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, TimeLineActivity::class.java))
    closeMenu()
}

private fun openBrowsePhotos(
    activity: ChildMenuAbstractActivity,
    context: Context,
    closeMenu: () -> Unit
) {
    activity.startActivity(Intent(context, BrowsePhotosActivity::class.java))
    closeMenu()
}

/**
 * Absence form. showOverlay is the slot setter. onCancel is the callback for leaving the form;
 * from Main it restores the menu and closes the sheet. A submit that the model accepts ends by
 * calling onCancel too.
 */
@Composable
private fun AddAbsence(
    activity: ChildMenuAbstractActivity,
    showOverlay: (@Composable () -> Unit) -> Unit,
    onCancel: () -> Unit
) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner, so the same
    // model, with its earlier values, can come back when the form is shown again.
    val model: AddAbsenceViewModel = hiltViewModel()

    // Keyed on Unit, so reset runs once each time the form enters composition and not on
    // recompositions. Showing the form again therefore calls reset again.
    LaunchedEffect(Unit) {
        model.reset()
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // This top button does not submit. It puts Main back into the slot with onCancel as
            // Main's close callback, so closing from that menu still goes through the form's
            // cancel path.
            BCButtonNoBackground(
                onClick = {
                    showAddAbsenceContent(
                        layoutManager = showOverlay,
                        activity = activity,
                        goBack = onCancel
                    )
                },
                content = {
                    BCText(stringResource(R.string.home_add_absence_advice))
                }
            )
            // The close icon leaves through onCancel: the slot returns to Main and the sheet
            // closes.
            BCButtonNoBackground(onClick = onCancel, content = {
                Icon(Icons.Default.Close, "close")
            })
        }
        Spacer(Modifier.height(20.dp))
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    stringResource(R.string.home_add_absence_from),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                // A local UI flag only. The picked date lives in model.from, which DatePicker
                // writes to directly. So the confirm button just hides the dialog, and dismissing
                // the dialog keeps whatever was picked.
                var showFrom by remember { mutableStateOf(false) }
                if (showFrom) {
                    DatePickerDialog(
                        onDismissRequest = {
                            showFrom = false
                        },
                        confirmButton = {
                            Button(onClick = { showFrom = false })
                            { Text("valeur constante") }
                        },
                    ) {
                        DatePicker(
                            state = model.from
                        )
                    }
                }
                Row(
                    modifier = Modifier.weight(7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BCBackgroundButton(
                        onClick = {
                            showFrom = true
                        },
                        modifier = Modifier
                            .padding(
                                top = 5.dp,
                                bottom = 5.dp,
                            ),
                        containerColor = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        // The Material3 DatePicker reports selectedDateMillis as UTC midnight of
                        // the chosen day, so the date is formatted in GMT to keep the day from
                        // shifting. For example, 5 March is 5 March 00:00 UTC, which a UTC−5 zone
                        // would render as 4 March. When nothing is selected, the null falls back
                        // to 0 and shows 1 January 1970 in the short localized format.
                        BCText(
                            ZonedDateTime
                                .ofInstant(
                                    Instant.ofEpochMilli(model.from.selectedDateMillis ?: 0),
                                    ZoneId.of("GMT")
                                )
                                .format(
                                    DateTimeFormatter
                                        .ofLocalizedDate(
                                            FormatStyle.SHORT
                                        )
                                )
                        )
                    }
                }
            }
            // The "to" date row is shown only when allDay is true. The start and end time row
            // further down is shown only when allDay is false, so exactly one of the two appears
            // at a time.
            if (model.allDay.value)
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BCText(
                        stringResource(R.string.home_add_absence_to),
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .weight(3f)
                    )
                    // Same dialog pattern as the from date: the flag only controls visibility, and
                    // the date itself is held in model.to.
                    var showTo by remember { mutableStateOf(false) }
                    if (showTo) {
                        DatePickerDialog(
                            onDismissRequest = {
                                showTo = false
                            },
                            confirmButton = {
                                Button(onClick = { showTo = false })
                                { Text("valeur constante") }
                            },
                        ) {
                            DatePicker(
                                state = model.to
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        BCBackgroundButton(
                            onClick = {
                                showTo = true
                            },
                            modifier = Modifier
                                .padding(
                                    top = 5.dp,
                                    bottom = 5.dp,
                                ),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Uses the same GMT formatting as the from date, for the same reason.
                            // A null selection again shows the epoch date.
                            BCText(
                                ZonedDateTime
                                    .ofInstant(
                                        Instant.ofEpochMilli(model.to.selectedDateMillis ?: 0),
                                        ZoneId.of("GMT")
                                    )
                                    .format(
                                        DateTimeFormatter
                                            .ofLocalizedDate(
                                                FormatStyle.SHORT
                                            )
                                    )
                            )
                        }
                    }
                }
            Row(
                modifier = Modifier.padding(top = 6.dp, bottom = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    stringResource(R.string.allDay),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                Row(
                    modifier = Modifier.weight(7f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping flips allDay. On the next composition this swaps the "to" date row
                    // for the start and end time row, or the other way round.
                    CircleCheckbox(
                        check = model.allDay,
                        modifier = Modifier.padding(
                            end = 8.dp
                        ),
                        onClick = {
                            model.allDay.value = !model.allDay.value
                        }
                    )
                }
            }
            if (!model.allDay.value) {
                Spacer(Modifier.height(6.dp))
                // Read here because TimePickerDialog is a platform dialog built from a Context,
                // and the click lambdas below cannot read composition locals themselves.
                val context = LocalContext.current
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.Start),
                            modifier = Modifier.padding(
                                end = 8.dp
                            )
                        )
                        // Opens the platform time picker, preset to the current start hour and
                        // minute. The picked time is written back into model state, which redraws
                        // this label.
                        BCBackgroundButton(
                            onClick = {
                                showStartTimePicker(context, model)
                            },
                            modifier = Modifier.padding(vertical = 4.dp),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Pads each part to two digits. For example, hour 9 and minute 5 give
                            // 09:05. Since hours run 0–23, the label always reads as 24-hour time.
                            BCText("${
                                String.format(
                                    "%02d",
                                    model.startHour.value
                                )
                            }:${String.format("%02d", model.startMinute.value)}")
                        }
                    }
                    Spacer(Modifier.width(20.dp))
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BCText(
                            stringResource(R.string.End),
                            modifier = Modifier.padding(
                                end = 8.dp
                            )
                        )
                        BCBackgroundButton(
                            onClick = {
                                showEndTimePicker(context, model)
                            },
                            modifier = Modifier.padding(vertical = 4.dp),
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        ) {
                            // Same two-digit HH:mm format for the end time. For example, 17 and 30
                            // give 17:30.
                            BCText("${
                                String.format(
                                    "%02d",
                                    model.endHour.value
                                )
                            }:${String.format("%02d", model.endMinute.value)}")
                        }
                    }
                }
            }
            // Shows whatever message the model puts into dateError, just below the date and time
            // rows and above the note.
            BCError(
                model.dateError.value,
                modifier = Modifier.padding(
                    bottom = 10.dp
                )
            )
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    stringResource(R.string.home_add_absence_note),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3f)
                )
                // The note text is stored directly in model.note, so it is what the model has when
                // the absence is submitted.
                BCTextField(
                    text = model.note,
                    modifier = Modifier.weight(7f)
                )
            }
            Spacer(Modifier.height(50.dp))
            // Submits through the model's addAbsence. The block handed to it shows a toast and
            // runs onCancel, which returns the slot to the menu and closes the sheet.
            BCButton(onClick = { submitAbsence(model, activity, onCancel) }, content = {
                BCText("Valider")
            })
        }
    }
}

// ── Add Absence ──

// Hands the main screen content to the layout manager.
private fun showAddAbsenceContent(
    layoutManager: (@Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    goBack: () -> Unit,
) {
    // The menu is shown in the slot with goBack as its close callback, so the form's cancel path
    // also runs when the sheet is closed from that menu.
    layoutManager {
            Main(activity, layoutManager, goBack)
        }
}

private fun showStartTimePicker(context: Context, viewModel: AddAbsenceViewModel) {
    // A new platform dialog is built on every tap. The last argument follows the device's
    // 12/24-hour setting, which changes only the dialog; the label still shows 24-hour HH:mm.
    TimePickerDialog(
        context,
        { _, hour, minute ->
            viewModel.startHour.value = hour
            // Writing both values to Compose state makes the start label recompose with the new
            // time once the dialog confirms.
            viewModel.startMinute.value = minute
        },
        viewModel.startHour.value,
        viewModel.startMinute.value,
        DateFormat.is24HourFormat(context)
    ).show()
}

private fun showEndTimePicker(context: Context, viewModel: AddAbsenceViewModel) {
    // Mirror of the start picker, reading and writing endHour and endMinute. No ordering between
    // start and end is enforced here.
    TimePickerDialog(
        context,
        { _, hour, minute ->
            viewModel.endHour.value = hour
            viewModel.endMinute.value = minute
        },
        viewModel.endHour.value,
        viewModel.endMinute.value,
        DateFormat.is24HourFormat(context)
    ).show()
}

/**
 * The model decides whether to call the block. The toast and goBack run only when it does, so the
 * form stays open otherwise.
 */
private fun submitAbsence(viewModel: AddAbsenceViewModel, activity: ChildMenuAbstractActivity, goBack: () -> Unit) {
    viewModel.addAbsence {
        BCUtils.showToast(activity, activity.getString(R.string.home_add_absence_done))
        goBack()
    }
}

// Builds the "add one-time charge" screen: its top bar with the action buttons, and the form fields
// (charge, name, description, note, quantity, amount, next-invoice and payment options).
@Composable
private fun ChildMenuAbstractActivity.AddOneTimeCharge(
    onRetry: (@Composable () -> Unit) -> Unit,
    close: () -> Unit
) {
    // Scoped the same way as the absence model, through the current ViewModelStoreOwner.
    val model: AddOneTimeChargeViewModel = hiltViewModel()
    // The shared text style with the font size fixed at 14sp. It is reused by the field labels,
    // and in a greyed copy for the disabled next-invoice text.
    val style = bcTextStyleDefaults().copy(fontSize = 14.sp)

    // Hands model.init to OnResume, as Main does with its own view model.
    OnResume {
        model.init()
    }

    // The top bar holds the apply and cancel row. The form fields and the save button sit in the
    // Scaffold body, padded by the bar's height.
    Scaffold(topBar = {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // This button does not call the model. It passes onRetry a composable that renders
                // the menu again with the same onRetry and close. Saving is done by the
                // bottom button.
                BCButtonNoBackground(onClick = { onAddChargeClick(onRetry, this@AddOneTimeCharge, close) }, text = {
                    Text(
                        text = stringResource(R.string.action_button_apply),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                })
                // Cancel calls close directly. From Main, that restores the menu in the slot and
                // closes the sheet, without calling the model.
                BCButtonNoBackground(onClick = close, text = {
                    Text(
                        text = stringResource(R.string.cancel),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                })
            }
            Spacer(Modifier.height(10.dp))
        }
    },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(left = 0.dp)) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The charge picker is hidden while the list is empty. Each entry is labelled
                    // with the charge's name and carries the whole charge object, which is what
                    // pickCharge receives.
                    if (model.charges.value.isNotEmpty()) {
                        DropDownField(
                            dropDownHolder = DropDownHolder(
                                model.charges.value.map { DropDownItemField(it.name, item = it) }),
                            modifier = Modifier
                                .padding(bottom = 15.dp)
                                .border(
                                    1.dp,
                                    MaterialTheme.colorScheme.secondary,
                                RoundedCornerShape(5.dp)
                                ),
                                labelText = stringResource(R.string.home_add_one_time_charge_select_charge),
                            labelStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground)
                        ) {
                            model.pickCharge(it)
                        }
                    }
                    // Four remembered requesters chain the keyboard's Next action: name, then
                    // description, note, quantity and amount. Each requester is attached to its
                    // field further down in the same composition, so requestFocus finds it when
                    // Next is pressed. The amount field ends the chain with Done.
                    val nextFocusRequester = remember { FocusRequester() }
                    val next2FocusRequester = remember { FocusRequester() }
                    val next3FocusRequester = remember { FocusRequester() }
                    val next4FocusRequester = remember { FocusRequester() }

                    //Charge name
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_name),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    // The name field has no requester of its own. Its Next action moves focus to
                    // the description field.
                    BCTextField(
                        model.name,
                        Modifier.padding(bottom = 10.dp).fillMaxWidth(),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            nextFocusRequester.requestFocus()
                        }))
                    //Charge description
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_description),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    BCTextField(
                        model.chargeDescription,
                        Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(nextFocusRequester),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            next2FocusRequester.requestFocus()
                        }))
                    //Charge note
                    BCText(
                        text = stringResource(R.string.home_add_one_time_charge_note),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textStyle = style,
                    )
                    BCTextField(
                        model.note,
                        Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(next2FocusRequester),
                        keyBoardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = {
                            next3FocusRequester.requestFocus()
                        }))
                    //Quantity and amount per item
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.weight(4f)) {
                            BCText(
                                text = stringResource(R.string.home_add_one_time_charge_quantity),
                                modifier = Modifier.padding(bottom = 5.dp),
                                textStyle = style,
                            )
                            // KeyboardType.Decimal only changes the keys on offer; the field still
                            // holds whatever text model.quantity contains.
                            BCTextField(
                                model.quantity,
                                Modifier.focusRequester(next3FocusRequester),
                                keyBoardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(onNext = {
                             next4FocusRequester.requestFocus()
                        }))
                        }
                        // With weights 4, 1 and 4, each column takes 4/9 of the row width and the
                        // spacer takes 1/9.
                        Spacer(Modifier.weight(1f))
                        Column(verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.weight(4f)) {
                            AutoSizeText(
                                text = stringResource(R.string.home_add_one_time_charge_amount_per_unit),
                                modifier = Modifier.padding(bottom = 5.dp),
                                style = style,
                                constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                maxLines = 1,
                            )
                            BCTextField(
                                model.amount,
                                Modifier.focusRequester(next4FocusRequester),
                                keyBoardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = ImeAction.Done
                                ))
                        }
                    }
                    Column(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Enabled only when the model offers the next-invoice option. Its
                            // click sets nextInvoice and clears immediately, so together with the
                            // immediately handlers below the two checkboxes behave like radio
                            // buttons.
                            CircleCheckbox(
                                checked = model.nextInvoice,
                                modifier = Modifier.padding(end = 5.dp),
                                enabled = model.hasNextInvoiceOption.value
                            ) {
                                model.nextInvoice.value = true
                                model.immediately.value = false
                            }
                            // When the option is available, the label is clickable and makes the
                            // same switch. The switch is guarded, so tapping an option that is
                            // already chosen writes nothing.
                            if (model.hasNextInvoiceOption.value == true) {
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                    modifier = Modifier.clickable {
                                        if (!model.nextInvoice.value) {
                                            model.nextInvoice.value = true
                                            model.immediately.value = false
                                        }
                                    },
                                    style = style,
                                    constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                    maxLines = 1
                                )
                            } else {
                                // When the option is unavailable, the label is shown greyed and
                                // italic, with the explanation beneath it. Neither text is
                                // clickable.
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    AutoSizeText(
                                        text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                        style = style.copy(
                                            color = MaterialTheme.colorScheme.secondary,
                                            fontStyle = FontStyle.Italic
                                        ),
                                        constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                        maxLines = 1
                                    )
                                    AutoSizeText(
                                        text = stringResource(R.string.home_add_one_time_charge_next_disabled_explanation),
                                        style = style.copy(
                                            color = MaterialTheme.colorScheme.secondary,
                                            fontSize = 12.sp,
                                            fontStyle = FontStyle.Italic,
                                            lineHeight = 14.sp
                                        ),
                                        constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                        maxLines = 2
                                    )
                                }
                            }
                        }
                        Row(
                            modifier = Modifier.padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This checkbox has no enabled flag, so immediate billing can always
                            // be chosen. Choosing it clears nextInvoice.
                            CircleCheckbox(
                                checked = model.immediately,
                                modifier = Modifier.padding(end = 5.dp)
                            ) {
                                model.immediately.value = true
                                model.nextInvoice.value = false
                            }
                            AutoSizeText(
                                text = stringResource(R.string.home_add_one_time_charge_immediately),
                                modifier = Modifier.clickable {
                                    if (!model.immediately.value) {
                                        model.immediately.value = true
                                        model.nextInvoice.value = false
                                    }
                                },
                                style = style,
                                constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                maxLines = 2
                            )
                        }
                        // The payment due field appears only for an immediate charge. When next
                        // invoice is chosen, the field leaves the screen, but this code does not
                        // clear model.paymentDue.
                        if (model.immediately.value) {
                            Spacer(Modifier.height(10.dp))
                            BCText(
                                text = stringResource(R.string.home_add_one_time_charge_payment_due),
                                textStyle = style,
                            )
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Fixed at 120dp wide. The days-after text sits next to it and
                                // takes the rest of the row.
                                BCTextField(
                                    model.paymentDue,
                                    modifier = Modifier
                                        .width(120.dp)
                                        .padding(end = 15.dp),
                                    keyBoardOptions = KeyboardOptions(
                                        keyboardType = KeyboardType.Decimal,
                                        imeAction = ImeAction.Done
                                    )
                                )
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_payment_due_days_after),
                                    style = style,
                                    constraint = AutoSizeConstraint(minTextSize = 12.sp),
                                    maxLines = 1
                                )
                            }
                        }
                        // Shows the model's scheduleError below the billing options, whichever
                        // option is selected.
                        BCError(model.scheduleError.value)
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The save path is onSaveChargeClick, then submitOneTimeCharge, then
                    // addCharge, whose block shows a toast and calls close. The model's loading
                    // state is passed to the button as it is.
                    BCButton(onClick = { onSaveChargeClick(model, this@AddOneTimeCharge, close)},
                        loading = model.loading,
                        text = {
                            Text(
                                text = stringResource(R.string.add_one_time_bill_menu_option),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.background
                            )
                        }
                    )
                }
            }
        }
}

/**
 * Does not save anything. It asks onRetry to show the menu again, passing along the same
 * onRetry and close.
 */
private fun onAddChargeClick(
    onRetry: (@Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    close: () -> Unit
) {
    // Delegates to addOneTimeChargeContent, which writes Main into the slot through onRetry.
    addOneTimeChargeContent(onRetry, activity, close)
}

/**
 * close is handed on to the model's addCharge, so the screen closes only once the charge is saved.
 */
private fun onSaveChargeClick(
    model: AddOneTimeChargeViewModel,
    activity: ChildMenuAbstractActivity,
    close: () -> Unit
) {
    // Forwards unchanged to submitOneTimeCharge.
    submitOneTimeCharge(model, activity, close)
}

// Shows the main menu again in the given content slot.
private fun addOneTimeChargeContent(
    updateUi: (content: @Composable () -> Unit) -> Unit,
    activity: ChildMenuAbstractActivity,
    onClose: () -> Unit,
) = updateUi {
    // Main receives updateUi as its slot setter and onClose as its close callback, so the menu can
    // open the forms again from this point.
    Main(activity, updateUi, onClose)
}

// Submits the one-time charge, then confirms it with a toast and closes.
private fun submitOneTimeCharge(
    vm: AddOneTimeChargeViewModel,
    activity: ChildMenuAbstractActivity,
    onClose: () -> Unit,
) = vm.addCharge {
    // The toast uses the activity as its context and is shown before onClose, which returns the
    // slot to the menu and closes the sheet.
    BCUtils.showToast(activity, activity.getString(R.string.home_add_one_time_charge_done))
    onClose()
}
