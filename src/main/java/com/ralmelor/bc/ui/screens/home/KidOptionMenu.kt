/*
 * Builds a child options menu inside a ComposeView that the calling activity already holds, and
 * swaps between three screens in that one view: a main list, an absence form and a one-time charge
 * form. showChildOptionMenu keeps the current screen in a mutable state holding a composable
 * lambda. Each screen gets two callbacks: replaceView writes a new lambda into that state, which
 * recomposes the view with the new screen, and close hides the view. Each screen gets its view
 * model through hiltViewModel, and the forms hand input to it through with-blocks and submit
 * callbacks.
 */
package com.ralmelor.bc.ui.screens.home

import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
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
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.ChildMenuAbstractActivity
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.login.KidSettingsActivity
import com.ralmelor.bc.ui.theme.components.icons.BCIcons
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.AutoSizeConstraint
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTextField
import com.ralmelor.bc.ui.theme.components.BCTextWithIcon
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.CircleCheckbox
import com.ralmelor.bc.ui.theme.components.DropDownField
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Each call builds fresh navigation state, flips the view's visibility and sets its content again,
 * so the menu always reopens on the main screen rather than on whichever form was open last.
 */
fun ChildMenuAbstractActivity.showChildOptionMenu(viewId: Int) {
    // Stays null unless the view is found, so calling close when the view id does not resolve does
    // nothing.
    var showSheet: ((BottomSheetState) -> Unit)? = null
    // Compose tracks reads of this state inside setContent, so a new value makes the view
    // recompose with the new screen. Its starting empty lambda is replaced two lines below, before
    // anything is shown.
    val sheetContent = mutableStateOf<@Composable () -> Unit> { }
    // Passed down to every screen as replaceView; screens use it both to go forward to a form and
    // to go back to Main.
    val setSheetContent: (@Composable () -> Unit) -> Unit = { content ->
            sheetContent.value = content
        }
    // Passed down as close. The BottomSheetState argument is ignored by the lambda set below,
    // which just hides the view.
    val sheetShower: () -> Unit = {
            showSheet?.invoke(BottomSheetState.Open)
        }
    // Main is the first screen and is given the two callbacks above, so every later screen is
    // reached only through them.
    sheetContent.value = @Composable { Main(this@showChildOptionMenu, setSheetContent, sheetShower) }

    // The id comes from the caller; findViewById returns null when no view with that id exists in
    // the activity's layout, and then nothing is shown.
    val view = findViewById<ComposeView>(viewId)

    if (view != null) {
        // Toggles the menu each time it is requested
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // Assigned after the toggle, so close only hides the view and never shows it again;
        // reopening needs a new call to showChildOptionMenu.
        showSheet = { view.visibility = View.GONE }
        // setContent replaces any earlier composition in this view, which is why a repeated call
        // starts again from Main.
        view.setContent {
            DC_AppTheme {
                // Reading the state here, inside the theme, is what lets replaceView swap screens
                // without calling setContent again.
                sheetContent.value()
            }
        }
    }
}

/**
 * Main lists the actions for the active child. It opens the settings activity directly and opens
 * each form by passing it to replaceView, handing on the same callbacks so the form can come back
 * here or close.
 */
@Composable
private fun Main(activity: ChildMenuAbstractActivity, replaceView: (@Composable () -> Unit) -> Unit, close: () -> Unit) {
    // hiltViewModel returns the instance held by the current ViewModelStoreOwner. Moving away and
    // back through replaceView therefore finds the same model again instead of a new one.
    val model: KidOptionMenuViewModel = hiltViewModel()
    // init is what fills canAddOneTimeCharge, which decides below whether the one-time charge
    // entry shows.
    OnResume { model.init() }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Arrangement.End pushes the single close button to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            BCBackgroundButton(onClick = close, backgroundColor = MaterialTheme.colorScheme.surface) {
                BCTextWithIcon(
                    text = LocalContext.current.getString(R.string.kid_item_menu_close),
                    imageVector = Icons.Filled.Close,
                    imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_close_description),
                    tint = MaterialTheme.colorScheme.secondary,
                    style = bcTextStyleDefaults()
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The active kid is read when the button is tapped, not when the menu is built, so the
        // settings screen opens for whichever child is active at that moment. The menu is closed
        // afterwards so it is hidden when the user returns.
        BCBackgroundButton(
            onClick = {
                val activeKid = BCUser.getActiveUser().activeKid
                KidSettingsActivity.startActivity(activity, activeKid)
                close()
            },
            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
            backgroundColor = MaterialTheme.colorScheme.surface
        ) {
            BCTextWithIcon(
                text = LocalContext.current.getString(R.string.kid_item_menu_view_child_details),
                imageVector = BCIcons.ArrowRight,
                imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_view_child_details_description),
                tint = MaterialTheme.colorScheme.secondary,
                style = bcTextStyleDefaults()
            )
        }
        // The preference is read on each recomposition but is not Compose state, so the entry only
        // shows or hides once something else recomposes Main. Without braces, the if covers just
        // this one button call.
        if (BCPreferences.canAddAbsence())
            // The form is built inside a lambda, so AddAbsence and its view model are created only
            // when the user taps this button.
            BCBackgroundButton(
                onClick = { replaceView { AddAbsence(activity, replaceView, close) } },
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                backgroundColor = MaterialTheme.colorScheme.surface
            ) {
                BCTextWithIcon(
                    text = LocalContext.current.getString(R.string.kid_item_menu_add_absence),
                    imageVector = BCIcons.ArrowRight,
                    imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_add_absence_description),
                    tint = MaterialTheme.colorScheme.secondary,
                    style = bcTextStyleDefaults()
                )
            }
        // Reading .value subscribes Main to this state, so the button appears as soon as the model
        // changes it, for example after init finishes.
        if (model.canAddOneTimeCharge.value)
            BCBackgroundButton(
                onClick = { replaceView { AddOneTimeCharge(activity, replaceView, close) } },
                modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                backgroundColor = MaterialTheme.colorScheme.surface
            ) {
                BCTextWithIcon(
                    text = LocalContext.current.getString(R.string.kid_item_menu_add_one_time_charge),
                    imageVector = BCIcons.ArrowRight,
                    imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_add_one_time_charge_description),
                    tint = MaterialTheme.colorScheme.secondary,
                    style = bcTextStyleDefaults()
                )
            }
    }
}

/**
 * AddAbsence collects a from date, a to date and a note, then submits them through the model. Date
 * selection lives in DatePicker states held by the model, and two local flags open one dialog per
 * date. DatePicker and DatePickerDialog are experimental Material 3 APIs, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddAbsence(activity: ChildMenuAbstractActivity, replaceView: (@Composable () -> Unit) -> Unit, close: () -> Unit) {
    // Because the model comes from the shared owner, dates and note typed earlier are still there
    // if the user goes back to Main and opens the form again.
    val model: AddAbsenceViewModel = hiltViewModel()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceBetween places the back button at the left edge and the close button at the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Going back builds a new Main with the same callbacks, so close still hides the view
            // after any number of moves back and forth.
            BCBackgroundButton(
                onClick = { replaceView { Main(activity, replaceView, close) } },
                backgroundColor = MaterialTheme.colorScheme.surface
            ) {
                BCTextWithIcon(
                    text = LocalContext.current.getString(R.string.previous_btn),
                    imageVector = Icons.Filled.ArrowBack,
                    imageContentDescription = LocalContext.current.getString(R.string.previous_btn_description),
                    tint = MaterialTheme.colorScheme.secondary,
                    style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary)
                )
            }
            BCBackgroundButton(onClick = close, backgroundColor = MaterialTheme.colorScheme.surface) {
                BCTextWithIcon(
                    text = LocalContext.current.getString(R.string.kid_item_menu_close),
                    imageVector = Icons.Filled.Close,
                    imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_close_description),
                    tint = MaterialTheme.colorScheme.secondary,
                    style = bcTextStyleDefaults()
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each form row splits space 3 to 7 between label and control through the weights
            // below.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    text = stringResource(R.string.home_add_absence_from),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3F)
                )
                // remember keeps the flag across recompositions but not when this screen is
                // replaced, so returning to the form always starts with the dialog shut.
                var showFrom by remember {
                    mutableStateOf(false)
                }
                // Both the done button and dismissing only clear the flag. The DatePicker writes
                // into model.from as the user picks, so the chosen date is kept either way.
                if (showFrom)
                    DatePickerDialog(
                        onDismissRequest = { showFrom = false },
                        confirmButton = { Button(onClick = { showFrom = false })
                            { BCText(text = LocalContext.current.getString(R.string.date_picker_done)) } }
                    ) {
                        // Passing the model's state here means the picker and the button label
                        // below read the same selection.
                        DatePicker(model.from)
                    }
                Row(
                    modifier = Modifier
                        .weight(7F),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BCBackgroundButton(
                        modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                        onClick = { showFrom = true },
                        backgroundColor = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                            // DatePicker gives selectedDateMillis as midnight UTC of the chosen
                            // day, and it is read back in GMT so the shown day matches the pick.
                            // For example, 86400000 ms is 1970-01-02 in GMT, but in a zone five
                            // hours behind UTC it would show as 1970-01-01. When nothing is
                            // selected the value falls back to 0, which shows as 1970-01-01 in the
                            // locale's short date style.
                            val date = ZonedDateTime.ofInstant(
                                Instant.ofEpochMilli(model.from.selectedDateMillis ?: 0L),
                                ZoneId.of("GMT")
                            ).format(
                                DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                            )
                        BCText(text = date)
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    text = stringResource(R.string.home_add_absence_to),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3F)
                )
                // Separate flag from showFrom, so at most one dialog is open for each date and
                // each dialog edits only its own state.
                var showTo by remember {
                    mutableStateOf(false)
                }
                if (showTo)
                        DatePickerDialog(
                            onDismissRequest = { showTo = false },
                            confirmButton = { Button(onClick = { showTo = false })
                            { BCText(text = LocalContext.current.getString(R.string.date_picker_done)) } }
                        ) {
                             // Same pattern as the from date, writing into model.to.
                             DatePicker(model.to)
                        }
                Row(
                    modifier = Modifier
                        .weight(7F),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    BCBackgroundButton(
                        modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                        onClick = { showTo = true },
                        backgroundColor = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        // Same GMT conversion as the from date, with the same fallback to 0 when
                        // nothing is selected.
                        val date = ZonedDateTime.ofInstant(
                            Instant.ofEpochMilli(model.to.selectedDateMillis ?: 0L),
                            ZoneId.of("GMT")
                        ).format(
                            DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                        )
                        BCText(text = date)
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BCText(
                    text = stringResource(R.string.home_add_absence_note),
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .weight(3F)
                )
                // BCTextField runs with model.note as its receiver, so the field reads and writes
                // through that model holder and nothing is copied into local state.
                with(model.note) {
                    BCTextField(
                        modifier = Modifier
                            .weight(7F)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(50.dp))
        // The lambda given to addAbsence is the only way this screen closes after a submit; when,
        // or whether, it runs is up to the model.
        BCButton(
            onClick = { model.addAbsence { close() } }
        ) {
            BCText(text = LocalContext.current.getString(R.string.kid_item_menu_add_absence))
        }
    }
}

/**
 * AddOneTimeCharge is a form in a Scaffold with a fixed top bar holding cancel and close, a fixed
 * bottom bar holding save, and a scrolling body between them. The body lets the user pick a charge
 * from a list, edit name, description, note, quantity and amount, and set two scheduling options.
 * Every input reads and writes model state through with-blocks or callbacks, and save hands the
 * activity and close to the model.
 */
@Composable
private fun AddOneTimeCharge(activity: ChildMenuAbstractActivity, replaceView: (@Composable () -> Unit) -> Unit, close: () -> Unit) {
    val model: AddOneTimeChargeViewModel = hiltViewModel()
    // One 14 sp style shared by the labels in the form body so they all match.
    val style = bcTextStyleDefaults().copy(fontSize = 14.sp)
    // init is what fills charges and hasNextInvoiceOption, which decide whether the charge picker
    // shows and whether the next invoice option is enabled.
    OnResume { model.init() }
    Scaffold(
        topBar = {
            Column (
                modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The cancel button only swaps back to Main; field values stay in the model
                    // because the model outlives this screen.
                    BCBackgroundButton(onClick = { replaceView { Main(activity, replaceView, close) } }, backgroundColor = MaterialTheme.colorScheme.surface) {
                        BCTextWithIcon(
                            text = LocalContext.current.getString(R.string.button_cancel),
                            imageVector = Icons.Filled.ArrowBack,
                            imageContentDescription = LocalContext.current.getString(R.string.previous_btn_description),
                            tint = MaterialTheme.colorScheme.secondary,
                            style = bcTextStyleDefaults().copy(color = MaterialTheme.colorScheme.secondary)
                        )
                    }
                    BCBackgroundButton(onClick = close, backgroundColor = MaterialTheme.colorScheme.surface) {
                        BCTextWithIcon(
                            text = LocalContext.current.getString(R.string.kid_item_menu_close),
                            imageVector = Icons.Filled.Close,
                            imageContentDescription = LocalContext.current.getString(R.string.kid_item_menu_close_description),
                            tint = MaterialTheme.colorScheme.secondary,
                            style = bcTextStyleDefaults()
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The activity and close are both passed, so the model decides whether to close
                // the menu after saving and can use the activity in the meantime.
                BCButton(onClick = { model.save(activity, close) }) {
                    BCText(text = LocalContext.current.getString(R.string.save_btn))
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        // The Scaffold's inner padding keeps the body clear of the top and bottom bars.
        Column(
            modifier = Modifier
                .padding(it)
                .background(MaterialTheme.colorScheme.surface),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the inner column scrolls, so the bars stay in place while a long form moves
            // under them.
            val scrollState: ScrollState = rememberScrollState()
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .verticalScroll(scrollState)
                    .padding(horizontal = 10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // With an empty list the picker is left out and the user fills in the fields by
                // hand.
                if (model.charges.value.isNotEmpty()) {

                    // Each item carries the charge object as its tag, and the whole item goes to
                    // selectCharge, so the model can read the chosen charge straight from it.
                    DropDownField(
                        modifier = Modifier
                            .padding(bottom = 15.dp)
                            .border(
                                width = 1.dp,
                                color = MaterialTheme.colorScheme.secondary,
                                shape = RoundedCornerShape(5.dp)
                            ),
                        placeHolder = stringResource(R.string.home_add_one_time_charge_select_charge),
                        dropDownHolder = DropDownHolder(model.charges.value.map { DropDownItemField(text = it.name, tag = it) }),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
                        onItemSelected = { chargeDropDownItemField -> model.selectCharge(chargeDropDownItemField) }
                    )
                }
                // The requesters link the fields into a Next chain: name, description, note,
                // quantity, amount per unit. remember keeps them across recompositions. Each one
                // must be attached through focusRequester before requestFocus is called, or
                // Compose throws an IllegalStateException. The name field starts the chain, so it
                // needs no requester of its own.
                val focusRequesterDescription = remember { FocusRequester() }
                val focusRequesterNotes = remember { FocusRequester() }
                val focusRequesterAmount = remember { FocusRequester() }
                val focusRequesterAmountPerUnit = remember { FocusRequester() }

                BCText(
                    text = stringResource(R.string.home_add_one_time_charge_name),
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = style
                )
                // ImeAction.Next shows a next key on the keyboard, and onNext moves focus to the
                // description field.
                with(model.name) {
                    BCTextField(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth(),
                        keyboardOptions = KeyboardOptions()
                            .copy(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(
                            onNext = { focusRequesterDescription.requestFocus() }
                        )
                    )
                }
                BCText(
                    text = stringResource(R.string.home_add_one_time_charge_description),
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = style
                )
                with(model.chargeDescription) {
                    BCTextField(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(focusRequesterDescription),
                        keyboardOptions = KeyboardOptions()
                            .copy(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(
                            onNext = { focusRequesterNotes.requestFocus() }
                        )
                    )
                }
                BCText(
                    text = stringResource(R.string.home_add_one_time_charge_note),
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = style
                )
                // The note field moves focus on to the quantity field, which holds
                // focusRequesterAmount.
                with(model.note) {
                    BCTextField(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .fillMaxWidth()
                            .focusRequester(focusRequesterNotes),
                        keyboardOptions = KeyboardOptions()
                            .copy(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(
                            onNext = { focusRequesterAmount.requestFocus() }
                        )
                    )
                }
                // The two number fields share a row, split 4 : 1 : 4 with a weighted spacer
                // between them.
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .weight(4F),
                        horizontalAlignment = Alignment.Start
                    ) {
                        BCText(
                            text = stringResource(R.string.home_add_one_time_charge_quantity),
                            modifier = Modifier.padding(bottom = 5.dp),
                            style = style
                        )
                        // Decimal keyboard type only changes which keyboard is shown; it does not
                        // stop other text from being entered.
                        with(model.quantity) {
                            BCTextField(
                                modifier = Modifier
                                    .focusRequester(focusRequesterAmount),
                                keyboardOptions = KeyboardOptions()
                                    .copy(
                                        keyboardType = KeyboardType.Decimal,
                                        imeAction = ImeAction.Next
                                    ),
                                keyboardActions = KeyboardActions(
                                    onNext = { focusRequesterAmountPerUnit.requestFocus() }
                                )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(1F))
                    Column(
                        modifier = Modifier
                            .weight(4F),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The amount-per-unit label is held to one line and left to AutoSizeText
                        // to fit the narrow column.
                        AutoSizeText(
                            text = stringResource(R.string.home_add_one_time_charge_amount_per_unit),
                            modifier = Modifier.padding(bottom = 5.dp),
                            maxLines = 1,
                            style = style,
                            constraint = AutoSizeConstraint(12.sp)
                        )
                        // The last field in the chain uses Done and has no onNext, so focus moves
                        // no further.
                        with(model.amount) {
                            BCTextField(
                                modifier = Modifier
                                    .focusRequester(focusRequesterAmountPerUnit),
                                keyboardOptions = KeyboardOptions()
                                    .copy(
                                        keyboardType = KeyboardType.Decimal,
                                        imeAction = ImeAction.Done
                                    )
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier.padding(top = 10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.padding(bottom = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The box is enabled only when the model allows next-invoice billing, and
                        // its tap handler ignores the new value and asks the model to toggle
                        // instead.
                        CircleCheckbox(model.nextInvoice, modifier = Modifier.padding(end = 5.dp),
                            enabled = model.hasNextInvoiceOption.value, onCheckedChange = { model.toggleNextInvoice() }
                        )
                        // When the option is not available, the label is not clickable and an
                        // explanation line is shown under it; otherwise tapping the label toggles
                        // the option the same way as the box.
                        if (!model.hasNextInvoiceOption.value) {
                            Column(
                                horizontalAlignment = Alignment.Start,
                            ) {
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                    maxLines = 1,
                                    style = style.copy(color = MaterialTheme.colorScheme.secondary, fontStyle = FontStyle.Italic),
                                    constraint = AutoSizeConstraint(12.sp)
                                )
                                AutoSizeText(
                                    text = stringResource(R.string.home_add_one_time_charge_next_disabled_explanation),
                                    style = style.copy(
                                        color = MaterialTheme.colorScheme.secondary,
                                        fontSize = 12.sp,
                                        lineHeight = 14.sp,
                                        fontStyle = FontStyle.Italic
                                    ),
                                    constraint = AutoSizeConstraint(12.sp),
                                    maxLines = 2
                                )
                            }
                        } else
                            AutoSizeText(
                                modifier = Modifier
                                    .clickable(
                                        onClick = { model.toggleNextInvoice() }
                                    ),
                                text = stringResource(R.string.home_add_one_time_charge_on_next_invoice),
                                maxLines = 1,
                                style = style,
                                constraint = AutoSizeConstraint(12.sp)
                            )
                    }
                    Row(
                        modifier = Modifier.padding(bottom = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This box is always enabled. Both it and its label call
                        // toggleImmediately, so the model holds the only copy of the value.
                        CircleCheckbox(model.immediately, modifier = Modifier.padding(end = 5.dp),
                            onCheckedChange = { model.toggleImmediately() }
                        )
                            AutoSizeText(
                                modifier = Modifier
                                    .clickable(
                                        onClick = { model.toggleImmediately() }
                                    ),
                                text = stringResource(R.string.home_add_one_time_charge_immediately),
                                maxLines = 2,
                                style = style,
                                constraint = AutoSizeConstraint(12.sp)
                            )
                    }
                    // The payment-due field shows only while immediately is checked; unchecking it
                    // hides the field but leaves its value in the model.
                    if (model.immediately.value)
                    {
                        Spacer(modifier = Modifier.height(10.dp))
                        BCText(
                            text = stringResource(R.string.home_add_one_time_charge_payment_due),
                            style = style
                        )
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // The field is kept narrow, with the days-after label beside it, so
                            // both fit on one line.
                            with(model.paymentDue) {
                                 BCTextField(
                                    modifier = Modifier
                                        .width(120.dp)
                                        .padding(end = 15.dp),
                                    keyboardOptions = KeyboardOptions()
                                        .copy(
                                            keyboardType = KeyboardType.Decimal,
                                            imeAction = ImeAction.Done
                                        )
                                )
                            }
                            AutoSizeText(
                                text = stringResource(R.string.home_add_one_time_charge_payment_due_days_after),
                                maxLines = 1,
                                style = bcTextStyleDefaults().copy(fontSize = 14.sp),
                                constraint = AutoSizeConstraint(12.sp)
                            )
                        }
                    }
                    // Always placed at the end of the form; what it shows for a given
                    // scheduleError value is up to BCError.
                    BCError(errorMessage = model.scheduleError.value)
                }
            }
        }
    }
}
