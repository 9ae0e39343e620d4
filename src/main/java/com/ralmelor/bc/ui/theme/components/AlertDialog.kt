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
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R

@Composable
fun ErrorAlertDialog(open: MutableState<Boolean>, text: String, onConfirm: () -> Unit = {}) {
    ErrorAlertDialog(open = open, onConfirm = onConfirm) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The message also serves as the icon's content description for accessibility.
            Icon(Icons.Default.Warning, text, tint = MaterialTheme.colorScheme.error)
            BCText(text, Modifier.padding(start = 10.dp))
        }
    }
}

@Composable
fun alertDialog(
    text: String,
    confirmText: String = stringResource(R.string.common_ok),
    onConfirm: () -> Unit = {}
): MutableState<Boolean> {
    // The caller shows the dialog by setting the returned state to true. Each call site gets its
    // own remembered flag.
    val open = remember { mutableStateOf(false) }

    if (open.value) {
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

    return open
}

@Composable
fun confirmDialog(
    text: String,
    confirmAction: () -> Unit,
    confirmText: String = stringResource(R.string.common_ok),
    cancelText: String = stringResource(R.string.common_cancel)
): MutableState<Boolean> {
    val open = remember { mutableStateOf(false) }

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
                        BCText(cancelText)
                    }
                },
                text = { BCText(text) }
            )
        }


    return open
}

@Composable
fun infoDialog(
    text: String,
    confirmText: String = stringResource(R.string.common_ok)
): MutableState<Boolean> {
    val open = remember { mutableStateOf(false) }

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

@Composable
fun ErrorAlertDialog(open: MutableState<Boolean>, onConfirm: () -> Unit = {}, content: @Composable () -> Unit) {
    if (open.value) {
        val context = LocalContext.current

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

@Composable
fun bottomSheet(
    initiallyVisible: Boolean = false,
    onDismiss: () -> Unit = {},
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    color: Color = MaterialTheme.colorScheme.background,
    header: (@Composable (showState: (BottomSheetState) -> Unit) -> Unit)? = null,
    content: @Composable (showState: (BottomSheetState) -> Unit) -> Unit
): (BottomSheetState) -> Unit {
    val visible = remember { mutableStateOf(initiallyVisible) }
    // Keyed on onDismiss, so passing a new lambda each recomposition rebuilds this callback. CLOSE
    // runs onDismiss before hiding, so onDismiss sees the sheet still visible.
    val showState: (BottomSheetState) -> Unit = remember(onDismiss) {
        { state: BottomSheetState ->
            when (state) {
                BottomSheetState.OPEN -> visible.value = true
                BottomSheetState.CLOSE -> {
                    onDismiss()
                    visible.value = false
                }
            }
        }
    }

    // The sheet stays composed while either the current or the target state of this transition
    // state is true, and the target is resynced from visible on every recomposition.
    val state = remember { MutableTransitionState(visible.value) }
    state.targetState = visible.value

    if (state.currentState || state.targetState) {
        ModalBottomSheet(
            onDismissRequest = {
                onDismiss()
                visible.value = false
            },
            shape = shape,
            containerColor = color,
            windowInsets = WindowInsets(bottom = 20.dp),
            dragHandle = if (header != null) {
                {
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
            Column(
                Modifier.padding(top = if (header != null) 10.dp else 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content(showState)
            }
        }
    }

    return showState
}

@Composable
fun SheetConfirmHeader(
    showState: (BottomSheetState) -> Unit,
    confirmText: String? = null,
    dismissText: String? = null,
    content: (@Composable () -> Unit)? = null,
    confirmEnabled: () -> Boolean = { true },
    onDismiss: () -> Unit = {},
    title: String? = null
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val density = LocalDensity.current
        // Measured width of the confirm label, starting at 0dp until it is first placed.
        val okWidth = remember { mutableStateOf(0.dp) }

        if (dismissText != null) {
            BCText(
                dismissText,
                Modifier.clickable {
                    // Closing first runs the sheet's onDismiss, then this header's onDismiss, so
                    // both callbacks fire.
                    showState(BottomSheetState.CLOSE)
                    onDismiss()
                },
                style = TextStyle(color = MaterialTheme.colorScheme.secondary, fontSize = 13.sp)
            )
        } else {
            // Matches the confirm label's width so that SpaceBetween keeps the title centred when
            // there is no dismiss label.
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
                            // A disabled confirm does nothing. An enabled one only closes the
                            // sheet, which triggers the sheet's own onDismiss.
                            if (confirmEnabled()) {
                                showState(BottomSheetState.CLOSE)
                            }
                        }
                        // Remember the widest confirm text so the spacer on the other side can balance it
                        .onPlaced {
                            with(density) {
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
            content?.invoke()
        }
    }
}
