/*
 * Renders the share panel's history of gift cards and referrals. When the view model's list is
 * empty it shows a prompt to buy a gift card; otherwise it shows a summary card, a lazy list of
 * entries and a purchase button. Each entry is routed by its runtime type to a referral row or a
 * gift card row. Accepted gift cards offer to buy a similar one, and pending ones offer printing
 * or resending by email. Resending goes through a dialog whose open flag belongs to the row. The
 * dialog checks the name and email, then hands its shared state holders to a coroutine that drives
 * the sent view's icon color and result text.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import android.text.format.DateFormat
import android.util.Patterns
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.formattedDate
import com.ralmelor.bc.ui.formattedTime
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.share.giftcards.print.GiftCardPickForPrintActivity
import com.ralmelor.bc.ui.screens.share.giftcards.purchase.GiftCardPurchaseActivity
import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryDataKind
import com.ralmelor.bc.ui.screens.share.mainpanel.IHistoryPanelViewModel
import com.ralmelor.bc.ui.screens.share.mainpanel.ReferralHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppHistoryData
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorBCGreen
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCOrangeLabel
import com.ralmelor.bc.ui.theme.components.BCTextField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs as an extension on the activity, which is passed to every row and used to start the
 * purchase screen. The caller's padding is applied before the panel's own 20 dp margin.
 */
@Composable
fun ShareAppMainPanelActivity.DisplayHistoryPanel(
    vm: IHistoryPanelViewModel,
    padding: PaddingValues
) {
    // Keying remember on the activity keeps one lambda across recompositions, so the empty-state
    // button and the bottom bar get a stable onClick. It opens the purchase screen with no
    // arguments.
    val onClick = remember(this) {
        {
            with(GiftCardPurchaseActivity) { this@DisplayHistoryPanel.startGiftCardPurchaseActivity() }
        }
    }

    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .padding(20.dp)
    ) {
        // Reading history.value during composition makes the panel recompose and switch between
        // the empty view and the list view whenever the view model replaces the list.
        if (vm.history.value.isEmpty()) {
            DisplayEmptyHistory(onClick = onClick)
        } else {
            // contentWindowInsets is zeroed so this nested Scaffold adds no system bar insets on
            // top of the padding the outer Column already applies.
            Scaffold(topBar = { SumUp(model = vm) },
                contentWindowInsets = WindowInsets(0.dp),
                bottomBar = {
                    BCButtonGreen(
                        onClick = onClick,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = string(R.string.share_app_history_panel_title)
                        )
                    }
                }) { innerModifier ->
                LazyColumn(
                    modifier = Modifier
                        .padding(innerModifier)
                        .fillMaxSize()
                ) {
                    // Draws one Display row per entry, in list order. No key is given, so items
                    // are tracked by their position.
                    items(vm.history.value) { item ->
                        Display(activity = this@DisplayHistoryPanel, data = item)
                    }
                }

            }
        }
    }
}

/**
 * Dispatches an entry by its runtime type. Only gift card and referral entries draw content inside
 * the padded row.
 */
@Composable
internal fun Display(
    activity: ShareAppMainPanelActivity, data: ShareAppHistoryData
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        when (data) {
            is GiftCardHistoryData -> DisplayGiftCardHistory(
                activity = activity, data = data
            )

            is ReferralHistoryData -> DisplayReferralHistory(data = data)
        }
    }
}

/**
 * Referral rows are read-only: they show the sharing date and time joined by a single space,
 * followed by a fixed redeemed label.
 */
@Composable
private fun DisplayReferralHistory(
    data: ReferralHistoryData,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        val context = LocalContext.current
        Text(
            text = formattedDate(
                context, data.sharingDate
            ) + " " + formattedTime(
                context, data.sharingDate
            ), style = MaterialTheme.typography.headlineSmall
        )
        BCGreenLabel(
            string(R.string.share_app_history_referral_redeemed)
        )
    }
}

/**
 * Emits two columns side by side inside the caller's Row. The details take 80% of the width. The
 * action column's fillMaxWidth takes only what remains, because a Row measures each later child
 * against the width left over.
 */
@Composable
private fun DisplayGiftCardHistory(
    activity: ShareAppMainPanelActivity, data: GiftCardHistoryData
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(0.8f)
    ) {
        // Picks the label resource by whether a recipient name is stored. The with-name string
        // takes the name as its first format argument, then the date and the time.
        Text(
            text = if (data.giftedTo == null) string(
                R.string.share_app_history_label_without_name,
                formattedDate(context, data.sharingDate),
                formattedTime(context, data.sharingDate)
            ) else {
                string(
                    R.string.share_app_history_label_with_name,
                    data.giftedTo!!,
                    formattedDate(context, data.sharingDate),
                    formattedTime(context, data.sharingDate)
                )
            },
            style = MaterialTheme.typography.headlineSmall,
        )

        // burned marks an accepted gift. Such entries must carry endOfSubscription, because the !!
        // below throws when it is null. The end date uses the device locale's date format, with no
        // time.
        if (data.burned) {
            val dateFormat = DateFormat.getDateFormat(context)
            val endDate = dateFormat.format(data.endOfSubscription!!)
            Text(
                text = string(
                    R.string.share_app_history_invite_accepted_gift_end_date, endDate
                ),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.labelLarge
            )
            BCGreenLabel(
                string(R.string.share_app_history_invite_accepted)
            )
        } else {
            BCOrangeLabel(
                string(R.string.share_app_history_invite_pending)
            )
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.End
    ) {
        // Accepted gifts only offer buying another gift. The purchase screen receives the same
        // duration, recipient name and email, with the kind mapped to the strings "print" or
        // "email".
        if (data.burned) {
            IconButton(
                onClick = {
                    with(GiftCardPurchaseActivity) { context.startGiftCardPurchaseActivity(
                        data.duration,
                        when (data.kind) {
                            GiftCardHistoryDataKind.PRINT -> "print"
                            GiftCardHistoryDataKind.EMAIL -> "email"
                        },
                        data.giftedTo,
                        data.email
                    ) }
                }
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.bc_ic_round_card_giftcard_24),
                    contentDescription = string(R.string.share_app_history_new_gift_icon),
                    tint = Color.Unspecified
                )
            }
        } else {
            // Open flag for this row's resend dialog. The row owns it so the email button can set
            // it and the dialog can clear it when closing. It is remembered for as long as this
            // row stays in composition.
            val sent = remember { mutableStateOf(false) }
            SendMailAgainDialog(
                activity = activity, state = sent, data
            )
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Print passes the entry's code as the QR code and the active user's name as the
                // sender. getActiveUser() must return a user at tap time, or the !! throws. The
                // 0.5f width gives this button half the row, and the email button's fillMaxWidth
                // takes the other half.
                IconButton(
                    onClick = {
                        with(GiftCardPickForPrintActivity) { context.startGiftCardPickForPrintActivity(qrCode = data.code, from = BCUser.getActiveUser()!!.name
                        ) }
                    }, modifier = Modifier.fillMaxWidth(0.5f)
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.bc_ic_round_print_24),
                        contentDescription = string(R.string.share_app_history_print_icon),
                        tint = Color.Unspecified
                    )
                }
                IconButton(onClick = {
                    sent.value = true
                }, modifier = Modifier.fillMaxWidth()) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.bc_ic_round_email_24),
                        contentDescription = string(R.string.share_app_history_email_icon),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

/**
 * Draws nothing until state is true. onDismissRequest ignores outside taps and back presses, so
 * the dialog closes only through the Cancel or OK button. A local sent flag switches between the
 * form view and the sent view.
 */
@Composable
private fun SendMailAgainDialog(
    activity: ShareAppMainPanelActivity,
    state: MutableState<Boolean>,
    data: GiftCardHistoryData,
) {
    val background = MaterialTheme.colorScheme.background
    val onBackground = MaterialTheme.colorScheme.onBackground

    // Tint for the mail icon in the sent view. Starting at the background color keeps the icon
    // invisible until the color changes. The coroutine receives onBackground as its packed
    // Color.value.
    val color = remember { mutableStateOf(background) }

    // Holds the send result as a string. "ongoing" hides the result text by drawing it in the
    // background color. "error" shows the retry message in the error color. Any other value shows
    // the sent message in onBackground.
    val result = remember { mutableStateOf("ongoing") }

    // Kept while the dialog stays open or closed; each opening starts again from the stored values.
    val name = remember(state.value) { TextFieldValueHolder(data.giftedTo) }

    // Uses the same keying as name, so each open or close builds a new holder and errors flagged
    // on the old one are not carried over.
    val email = remember(state.value) { TextFieldValueHolder(data.email) }

    // Unlike name and email, the message is not keyed on the open flag, so its text survives
    // reopening. The Cancel button resets it to the stored message instead.
    val message = remember { mutableStateOf(TextFieldValue(data.message ?: "")) }

    val nameRequester = remember { FocusRequester() }

    val emailRequester = remember { FocusRequester() }

    val messageRequester = remember { FocusRequester() }

    // Switches the body from the form to the sent view and the confirm label from send to OK. This
    // function only ever sets it back to false; it is passed to the send coroutine.
    val sent = remember { mutableStateOf(false) }

    val context = LocalContext.current

    if (state.value) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                BCButton(
                    onClick = {
                        if (!sent.value) {
                            // Every send attempt starts from a hidden icon and an ongoing result,
                            // whatever an earlier attempt left behind.
                            color.value = background
                            result.value = "ongoing"
                            // Both checks run before returning, so both fields can show their
                            // errors at once. For example, a blank name together with "a@b" marks
                            // both fields.
                            var errored = false

                            // Validate the recipient name and email fields
                            if (name.text.value.text.isBlank()) {
                                name.isError.value = true
                                name.supportingText.value =
                                    context.getString(R.string.gift_card_purchase_validation_name_required)
                                errored = true
                            }

                            if (email.text.value.text.isBlank()) {
                                email.isError.value = true
                                email.supportingText.value =
                                    context.getString(R.string.gift_card_purchase_validation_email_required)
                                errored = true
                            } else if (!Patterns.EMAIL_ADDRESS.matcher(email.text.value.text)
                                    .matches()
                            ) {
                                email.isError.value = true
                                email.supportingText.value =
                                    context.getString(R.string.gift_card_purchase_validation_email_format)
                                errored = true
                            }

                            if (errored) {
                                // Returning from the click lambda keeps the dialog open with the
                                // errors shown and starts no send.
                                return@BCButton Unit
                            }

                            // Launched in the activity's lifecycle scope, so it is cancelled with
                            // the activity. The switch to the sent view happens at once, the icon
                            // fades in, the email is sent again, and the result text shows "ok" or
                            // the error.
                            activity.lifecycleScope.launch {
                                SendMailAgainCoroutine(sent, color, onBackground.value, data, name, email, message, result).send()
                            }
                        } else {
                            // In the sent view this button reads OK. It clears the sent view for
                            // the next opening and closes the dialog.
                            sent.value = false
                            state.value = false
                        }
                    }
                ) {
                    Text(if (sent.value) string(R.string.common_ok) else string(R.string.share_app_history_send_mail))
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            dismissButton = {
                if (!sent.value) {
                    // Cancel is only offered before sending, so after that the only exit is OK. It
                    // restores all three fields to the stored values and then closes.
                    BCBackgroundButton(
                        onClick = {
                            name.text.value = TextFieldValue(text = data.giftedTo ?: "")
                            email.text.value = TextFieldValue(text = data.email ?: "")
                            message.value = TextFieldValue(text = data.message ?: "")
                            state.value = false
                        }
                    ) {
                        Text(string(R.string.common_cancel))
                    }
                }
            },
            text = {
                if (!sent.value) {
                    Column(
                        modifier = Modifier
                    ) {
                        Text(
                            text = string(R.string.share_app_history_pending_send_by_mail),
                            modifier = Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.onBackground,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        // The keyboard's Next action moves focus from name to email and from email
                        // to message. The message field sets no action of its own.
                        BCTextField(
                            modifier = Modifier.focusRequester(nameRequester),
                            state = name.text,
                            label = string(R.string.gift_card_purchase_recipient_name),
                            isError = name.isError,
                            supportingText = {
                                name.supportingText.value?.let { Text(it) }
                            },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(onNext = {
                                emailRequester.requestFocus()
                            })
                        )
                        BCTextField(
                            modifier = Modifier.focusRequester(emailRequester),
                            state = email.text,
                            label = string(R.string.gift_card_purchase_recipient_email),
                            isError = email.isError,
                            supportingText = {
                                email.supportingText.value?.let { Text(it) }
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email, imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(onNext = {
                                messageRequester.requestFocus()
                            })
                        )
                        BCTextField(
                            modifier = Modifier
                                .height(100.dp)
                                .focusRequester(messageRequester),
                            state = message,
                            label = string(R.string.gift_card_purchase_message_placeholder)
                        )
                    }
                } else {
                    // Animates linearly over 1000 ms toward whatever color.value holds. When the
                    // coroutine changes it from the background color, the icon fades into view
                    // instead of appearing at once.
                    val colorState = animateColorAsState(
                        color.value, animationSpec = tween(1000, easing = LinearEasing)
                    )

                    Column(
                        modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.outgoing_mail),
                            contentDescription = string(R.string.share_app_history_email_icon),
                            modifier = Modifier
                                .height(100.dp)
                                .width(100.dp),
                            tint = colorState.value
                        )
                        Text(
                            if (result.value == "error") string(R.string.error_retry_later) else string(
                                R.string.gift_card_purchase_message_email_sent_soon
                            ),
                            color = when (result.value) {
                                "error" -> MaterialTheme.colorScheme.error
                                "ongoing" -> MaterialTheme.colorScheme.background
                                else -> MaterialTheme.colorScheme.onBackground
                            })
                    }
                }
            }
        )
    }
}

/**
 * Both totals count gift card entries only and leave referrals out; pending means not burned. For
 * example, two accepted gifts, one pending gift and one referral show 3 and 1.
 */
@Composable
private fun SumUp(model: IHistoryPanelViewModel) {
    Card(
        modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.tertiary
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(0.5f)
            ) {
                Text(
                    text = string(R.string.share_app_history_total),
                    color = MaterialTheme.colorScheme.onBackground
                )
                // count walks the whole list on every recomposition that reads history.
                Text(
                    text = model.history.value.count { data ->
                        data is GiftCardHistoryData
                    }.toString(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineLarge
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = string(R.string.share_app_history_total_pending),
                    color = MaterialTheme.colorScheme.onBackground
                )
                Text(
                    text = model.history.value.count { data -> data is GiftCardHistoryData && !data.burned }
                        .toString(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineLarge
                )
            }
        }
    }
}

/**
 * Empty-state view. Its button uses the same onClick as the list's bottom bar, and the label
 * string receives an ellipsis as its format argument.
 */
@Composable
private fun DisplayEmptyHistory(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.gift_no_history),
            contentDescription = string(R.string.share_app_history_no_history_background)
        )
        Text(
            text = string(R.string.share_app_history_no_history),
            color = MaterialTheme.colorScheme.secondary,
            fontSize = MaterialTheme.typography.bodyLarge.fontSize
        )
        Spacer(modifier = Modifier.height(20.dp))
        BCButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(0.9f),
            colors = ButtonDefaults.buttonColors(containerColor = colorBCGreen)
        ) {
            Text(string(R.string.share_app_panel_purchase_a_gift_card_button, "…"))
        }
        Spacer(modifier = Modifier.height(50.dp))
    }
}

/**
 * The preview builds the activity directly and implements the view model anonymously. Its history
 * wraps the provider's gift card list in a new state, which is accepted as a list of
 * ShareAppHistoryData because List is covariant.
 */
@Preview
@Composable
private fun PreviewHistory(
    @PreviewParameter(HistoryDataPreviewProvider::class) data: ThemingPreviewData<List<GiftCardHistoryData>>
) {
    ThemingPreview(data = data) {
        ShareAppMainPanelActivity().DisplayHistoryPanel(
            vm = object : IHistoryPanelViewModel {
                override val history: State<List<ShareAppHistoryData>> = mutableStateOf(data.data)
            },
            padding = PaddingValues(20.dp)
        )
    }
}
