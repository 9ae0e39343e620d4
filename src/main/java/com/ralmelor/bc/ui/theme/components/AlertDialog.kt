/*
 * Composable helpers for alert dialogs and bottom sheets. alertDialog, confirmDialog and
 * infoDialog each remember an open flag, draw a Material3 AlertDialog only while it is true, and
 * return the flag; the caller sets it to true to show the dialog, and a button sets it back to
 * false. ErrorAlertDialog instead draws from a flag the caller owns. bottomSheet keeps its own
 * visibility state and returns a showState function that opens or closes the sheet;
 * SheetConfirmHeader closes the sheet through that function. Most parameters have alias names,
 * resolved by elvis chains in which the first non-null value wins.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R

/**
 * isVisible is another name for open, onDismissed for onConfirm.
 */
@Composable
fun ErrorAlertDialog(
    open: MutableState<Boolean>? = null,
    text: String,
    onConfirm: () -> Unit = {},
    isVisible: MutableState<Boolean>? = null,
    onDismissed: (() -> Unit)? = null,
) {
    // If both open and isVisible are null, the function returns before composing anything, so no
    // dialog can ever appear. onDismissed takes priority over onConfirm. The trailing lambda
    // becomes the content of the other ErrorAlertDialog overload.
    ErrorAlertDialog(open = open ?: isVisible ?: return, onConfirm = onDismissed ?: onConfirm) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The message also serves as the icon's content description.
            Icon(Icons.Default.Warning, text, tint = MaterialTheme.colorScheme.error)
            BCText(text, Modifier.padding(start = 10.dp))
        }
    }
}

/**
 * msg and title are other names for text, confirm for onConfirm.
 */
@Composable
fun alertDialog(
    text: String? = null,
    confirmText: String = stringResource(R.string.common_ok),
    onConfirm: () -> Unit = {},
    msg: String? = null,
    title: String? = null,
    confirm: (() -> Unit)? = null,
): MutableState<Boolean> {
    // The text comes from text, then msg, then title, so a dialog with none of them shows an empty
    // body.
    val text = text ?: msg ?: title ?: ""
    val onConfirm = confirm ?: onConfirm
    // The flag is remembered across recompositions and starts false, so the dialog stays hidden
    // until the caller sets the returned state to true.
    val open = remember { mutableStateOf(false) }

    // onDismissRequest is empty, so back presses and taps outside the dialog do not close it. Only
    // the confirm button can reset the flag.
    if (open.value) {
        // Here onConfirm runs before the flag is cleared. confirmDialog uses the reverse order.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                BCButton(onClick = {
                    onConfirm()
                    open.value = false
                }) { BCText(confirmText) }
            },
            text = { BCText(text) }
        )
    }

    // The returned object is the same remembered instance on every recomposition, so a caller can
    // hold it and toggle it from any event.
    return open
}

/**
 * message, description and title are other names for text; onConfirm, confirm, onConfirmed and
 * onYesClicked for confirmAction.
 */
@Composable
fun confirmDialog(
    text: String? = null,
    confirmAction: (() -> Unit)? = null,
    confirmText: String = stringResource(R.string.common_ok),
    cancelText: String = stringResource(R.string.common_cancel),
    message: String? = null,
    description: String? = null,
    title: String? = null,
    onConfirm: (() -> Unit)? = null,
    confirm: (() -> Unit)? = null,
    onConfirmed: (() -> Unit)? = null,
    onYesClicked: (() -> Unit)? = null,
): MutableState<Boolean> {
    // The message comes from text, message, description, then title. When all are null the body is
    // empty.
    val text = text ?: message ?: description ?: title ?: ""
    // The empty-lambda fallback means confirming only closes the dialog when no action is given.
    val confirmAction = confirmAction ?: onConfirm ?: confirm ?: onConfirmed ?: onYesClicked ?: {}
    val open = remember { mutableStateOf(false) }

        // The flag is cleared before confirmAction runs, so an action that sets open.value back to
        // true reopens the dialog.
        if (open.value){
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    BCButton(onClick = {
                        open.value = false
                        confirmAction()
                    }) { BCText(confirmText) }
                },
                dismissButton = {
                    BCBackgroundButton(onClick = {open.value = false}) {
                        // Cancel only clears the flag. No callback runs.
                        BCText(cancelText)
                    }
                },
                text = { BCText(text) }
            )
        }


    return open
}

/**
 * infoText, message and title are other names for text.
 */
@Composable
fun infoDialog(
    text: String? = null,
    confirmText: String = stringResource(R.string.common_ok),
    infoText: String? = null,
    message: String? = null,
    title: String? = null,
): MutableState<Boolean> {
    // The message comes from text, infoText, message, then title.
    val text = text ?: infoText ?: message ?: title ?: ""
    val open = remember { mutableStateOf(false) }

    // The single button only closes the dialog. infoDialog takes no callback.
    if (open.value) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                BCButton(onClick = {
                    open.value = false
                }) { BCText(confirmText) }
            },
            text = { BCText(text) }
        )
    }

    return open
}

/**
 * showDialog is another name for open, message for content.
 */
@Composable
fun ErrorAlertDialog(
    open: MutableState<Boolean>? = null,
    onConfirm: () -> Unit = {},
    showDialog: MutableState<Boolean>? = null,
    message: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // As in the other overload, a missing flag returns before anything is composed.
    val open = open ?: showDialog ?: return
    // content wins over message. With neither, the dialog has an empty text slot.
    val content = content ?: message ?: {}
    if (open.value) {
        // The context is read only while the dialog is shown, to load the button label.
        val context = LocalContext.current

        // Unlike the other dialogs, a dismiss request here closes the dialog and calls onConfirm.
        // The button and an outside tap therefore run the same callback.
        AlertDialog(
            onDismissRequest = {
                open.value = false
                onConfirm()
            },
            confirmButton = {
                BCButton(onClick = {
                    open.value = false
                    onConfirm()
                }) { Text(context.getString(R.string.error_ok)) }
            },
            text = content
        )
    }
}

/**
 * Draws a ModalBottomSheet while its internal visible flag is true and returns showState. Passing
 * OPEN shows the sheet; passing CLOSE calls onDismiss, then hides it. The same function is handed
 * to the header and content slots so they can close their own sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun bottomSheet(
    initiallyVisible: Boolean = false,
    onDismiss: () -> Unit = {},
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    color: Color = MaterialTheme.colorScheme.background,
    header: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    initialOpened: Boolean? = null,
    onDismissRequest: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    cancelHook: (() -> Unit)? = null,
    backgroundColor: Color = Color.Unspecified,
    background: Color = Color.Unspecified,
    containerColor: Color = Color.Unspecified,
    contentBackgroundColor: Color = Color.Unspecified,
    sheetBackgroundColor: Color = Color.Unspecified,
    title: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    topButton: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    sheetActionBar: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    handle: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    sheet: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    body: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    action: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    controlsBuilder: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    content: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null
): (BottomSheetState) -> Unit {
    // The screens name the same parameters differently: initialOpened for initiallyVisible;
    // onDismissRequest, onClose or cancelHook for onDismiss; backgroundColor, background,
    // containerColor, contentBackgroundColor or sheetBackgroundColor for color; title, topButton,
    // sheetActionBar, handle or sheet for header; body, action or controlsBuilder for content.
    val initiallyVisible = initialOpened ?: initiallyVisible
    // The first non-null of onDismissRequest, onClose, cancelHook and onDismiss is used, and it
    // runs on every close path.
    val onDismiss = onDismissRequest ?: onClose ?: cancelHook ?: onDismiss
    // takeOrElse keeps its receiver when the colour is specified and otherwise evaluates the
    // lambda, so the first specified alias wins. For example, background = Red with every other
    // alias Unspecified gives Red. With none specified, color applies, which defaults to the theme
    // background.
    val color = backgroundColor.takeOrElse { background }.takeOrElse { containerColor }
        .takeOrElse { contentBackgroundColor }.takeOrElse { sheetBackgroundColor }.takeOrElse { color }
    // header stays null when no alias is given, and then the sheet gets no drag handle.
    val header = header ?: title ?: topButton ?: sheetActionBar ?: handle ?: sheet
    val content = content ?: body ?: action ?: controlsBuilder ?: {}
    // initiallyVisible is read only on first composition. Later changes to it are ignored, and
    // only showState or a dismiss changes visibility.
    val visible = remember { mutableStateOf(initiallyVisible) }
    // The function is rebuilt only when the onDismiss instance changes, so the value returned to
    // callers otherwise stays the same across recompositions.
    val showState: (BottomSheetState) -> Unit = remember(onDismiss) {
        { state: BottomSheetState ->
            when (state) {
                BottomSheetState.OPEN -> visible.value = true
                BottomSheetState.CLOSE -> {
                    // onDismiss runs on every CLOSE, even when the sheet is already hidden.
                    onDismiss()
                    visible.value = false
                }
            }
        }
    }

    // The sheet stays composed while the target state of this transition state is true, and the
    // target is resynced from visible on every recomposition.
    val state = remember { MutableTransitionState(visible.value) }
    state.targetState = visible.value

    if (state.targetState) {
        // A swipe down or an outside tap follows the same order as CLOSE: onDismiss first, then
        // hide.
        ModalBottomSheet(
            onDismissRequest = {
                onDismiss()
                visible.value = false
            },
            shape = shape,
            containerColor = color,
            contentWindowInsets = { WindowInsets(bottom = 20.dp) },
            dragHandle = if (header != null) {
                {
                    // The header replaces the default drag handle slot, so the handle is drawn
                    // only when a header is given.
                    Column(
                        Modifier.padding(top = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        header(showState)
                    }
                }
            } else null
        ) {
            // The content sits 10dp below a header, or 20dp from the top when there is none.
            Column(
                Modifier.padding(top = if (header != null) 10.dp else 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content(showState)
            }
        }
    }

    // The caller keeps this function to open the sheet later, for example from a button calling it
    // with OPEN.
    return showState
}

/**
 * A header for a bottom sheet: a dismiss label, the title and a confirm label. Confirming closes
 * the sheet unless the confirm callback returns false; dismissing closes it and calls onDismiss.
 *
 * The screens name the same parameters differently: state, sheetState, scope or padding for
 * showState; rightText, doneLabel, showLabel, confirmLabel, saveBtnText, confirmTitle or confirm
 * for confirmText; leftText, cancelText, closeText, backupLabel, cancelLabel, cancelBtnText or
 * dismissTitle for dismissText; sheetTitle, text or label for title; onConfirm, onRightClick,
 * onDone, onSave, onValdidate, action, confirmAction, requireValidation or isConfirmEnabled for
 * confirmEnabled; onCancel, onLeftClick, cancelAction or actionOverride for onDismiss; actions for
 * content.
 */
@Composable
fun SheetConfirmHeader(
    showState: ((BottomSheetState) -> Unit)? = null,
    confirmText: String? = null,
    dismissText: String? = null,
    content: (@Composable () -> Unit)? = null,
    confirmEnabled: (() -> Any?)? = null,
    onDismiss: (() -> Unit)? = null,
    title: String? = null,
    state: ((BottomSheetState) -> Unit)? = null,
    sheetState: ((BottomSheetState) -> Unit)? = null,
    scope: ((BottomSheetState) -> Unit)? = null,
    padding: ((BottomSheetState) -> Unit)? = null,
    rightText: String? = null,
    doneLabel: String? = null,
    showLabel: String? = null,
    confirmLabel: String? = null,
    saveBtnText: String? = null,
    confirmTitle: String? = null,
    confirm: String? = null,
    leftText: String? = null,
    cancelText: String? = null,
    closeText: String? = null,
    backupLabel: String? = null,
    cancelLabel: String? = null,
    cancelBtnText: String? = null,
    dismissTitle: String? = null,
    sheetTitle: String? = null,
    text: String? = null,
    label: String? = null,
    onConfirm: (() -> Any?)? = null,
    onRightClick: (() -> Any?)? = null,
    onDone: (() -> Any?)? = null,
    onSave: (() -> Any?)? = null,
    onValdidate: (() -> Any?)? = null,
    action: (() -> Any?)? = null,
    confirmAction: (() -> Any?)? = null,
    requireValidation: (() -> Any?)? = null,
    isConfirmEnabled: (() -> Any?)? = null,
    onCancel: (() -> Unit)? = null,
    onLeftClick: (() -> Unit)? = null,
    cancelAction: (() -> Unit)? = null,
    actionOverride: (() -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
) {
    // With no alias given, showState is a no-op, so the header's labels cannot close any sheet.
    val showState = showState ?: state ?: sheetState ?: scope ?: padding ?: {}
    val confirmText = confirmText ?: rightText ?: doneLabel ?: showLabel ?: confirmLabel ?: saveBtnText ?: confirmTitle
        ?: confirm
    val dismissText = dismissText ?: leftText ?: cancelText ?: closeText ?: backupLabel ?: cancelLabel ?: cancelBtnText
        ?: dismissTitle
    val title = title ?: sheetTitle ?: text ?: label
    // The confirm callback comes from confirmEnabled and then each alias in turn. It may be null,
    // in which case confirming always closes.
    val confirmCallback = confirmEnabled ?: onConfirm ?: onRightClick ?: onDone ?: onSave ?: onValdidate ?: action
        ?: confirmAction ?: requireValidation ?: isConfirmEnabled
    // A callback that returns no Boolean (an action) lets the sheet close.
    val confirmEnabled: () -> Boolean = { confirmCallback?.invoke() as? Boolean ?: true }
    // onDismiss falls back to a no-op when none of its aliases is given.
    val onDismiss = onDismiss ?: onCancel ?: onLeftClick ?: cancelAction ?: actionOverride ?: {}
    val content = content ?: actions
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val density = LocalDensity.current
        // okWidth starts at 0dp and is set once the confirm label is placed.
        val okWidth = remember { mutableStateOf(0.dp) }

        // With SpaceBetween, a spacer as wide as the confirm label stands in for a missing dismiss
        // label, which keeps the title centred. For example, a confirm label measured at 48dp
        // gives a 48dp spacer.
        if (dismissText != null) {
            BCText(
                dismissText,
                Modifier.clickable {
                    // When showState comes from bottomSheet, CLOSE already runs the sheet's
                    // onDismiss. The header's own onDismiss runs after it, so both callbacks fire.
                    showState(BottomSheetState.CLOSE)
                    onDismiss()
                },
                style = TextStyle(color = MaterialTheme.colorScheme.secondary, fontSize = 13.sp)
            )
        } else {
            Spacer(Modifier.width(okWidth.value))
        }
        if (title != null) {
            BCText(title, style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight(900), lineHeight = 22.sp))
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (confirmText != null) {
                BCText(
                    confirmText,
                    Modifier
                        .clickable {
                            // The callback runs on every click, side effects included. Only a
                            // result of false keeps the sheet open; true, null or any non-Boolean
                            // result closes it.
                            if (confirmEnabled()) {
                                showState(BottomSheetState.CLOSE)
                            }
                        }
                        // Remember the widest confirm text so the spacer on the other side can balance it
                        .onPlaced {
                            with(density) {
                                // The width only ever grows, so a confirm label that becomes
                                // shorter leaves the spacer at the larger width.
                                if (okWidth.value < it.size.width.toDp()) okWidth.value = it.size.width.toDp()
                            }
                        },
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // Extra content is placed to the right of the confirm label, inside the same row.
            content?.invoke()
        }
    }
}

/**
 * The same header with its confirm callback named confirm.
 */
@Composable
fun SheetConfirmHeader(
    showState: (BottomSheetState) -> Unit,
    confirmText: String? = null,
    dismissText: String? = null,
    confirm: () -> Any?,
    title: String? = null,
) = SheetConfirmHeader(
    showState = showState,
    confirmText = confirmText,
    dismissText = dismissText,
    confirmEnabled = confirm,
    title = title,
)

/**
 * The same header given its sheet control as title, its labels as confirm and deny, extra content
 * beside the confirm label as confirmDesignOptions and its confirm callback as confirmRules.
 */
@Composable
fun SheetConfirmHeader(
    title: (BottomSheetState) -> Unit,
    confirm: String,
    deny: String,
    confirmDesignOptions: @Composable () -> Unit,
    confirmRules: () -> Any?,
) = SheetConfirmHeader(
    showState = title,
    confirmText = confirm,
    dismissText = deny,
    content = confirmDesignOptions,
    confirmEnabled = confirmRules,
)
