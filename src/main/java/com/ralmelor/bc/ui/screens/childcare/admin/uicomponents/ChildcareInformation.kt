/*
 * Shows a childcare's current information or warning message as a bordered banner with an icon,
 * the message text and, when the message carries an action, a link for it. The action becomes one
 * callback: navigate to online payment enrollment, to the subscription change or to account
 * settings, request enrollment through a business use case, or open an explanation dialog. When a
 * callback exists, Wrapper makes the whole banner clickable with it, and the inline link invokes
 * the same behaviour. Border, background, icon and text colours follow the level and dark mode.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.uicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ScreenChildcareAdminEnrollOnlinePaymentNav
import com.ralmelor.bc.ui.theme.colorDCAccentBlue
import com.ralmelor.bc.ui.theme.colorWarning
import com.ralmelor.bc.ui.theme.colorWarningBackground
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.infoDialog

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.launch

/**
 * A null action leaves the banner with neither a link nor click handling.
 */
data class ChildcareInformation(
    val message: String,
    val level: ChildcareInformationLevel,
    val action: ChildcareInformationAction?
)

/**
 * Draws nothing while the information state holds null. Reading its value here recomposes the
 * banner whenever the model publishes a new message.
 */
@Composable
fun IChildcareInformation.DisplayInformation(
    modifier: Modifier = Modifier,
    textSize: TextUnit = TextUnit.Unspecified,
    nav: AdminChildcareNavController,
    childcareId: Long
){
    val context = LocalContext.current
    /**
     * Lifecycle owner of the host, whose scope runs the enrollment request.
     */
    val owner = LocalLifecycleOwner.current

    val info = childcareInformation.value

    if (info != null) {
        // dialogs
        val onlinePaymentEnrollmentTrialAccount = stringResource(R.string.childcare_admin_action_enroll_online_payment_trial)
        // Both dialogs are created before the action is examined, so the callbacks below can open
        // either by setting its value to true.
        val onlinePaymentTrialAccountDialog = infoDialog(onlinePaymentEnrollmentTrialAccount)

        val askOnlinePaymentEnrollment = stringResource(R.string.childcare_admin_action_enroll_online_payment_request_permission)
        val askOnlinePaymentEnrollmentDialog = infoDialog(askOnlinePaymentEnrollment)

        // Stays null when the message has no action, which leaves Wrapper rendering the banner
        // unclickable.
        var callback: (() -> Unit)? = null
        info.action?.let { action ->
            callback = when(action) {
                ChildcareInformationAction.ENROLL_ONLINE_PAYMENT -> {
                    {
                        // Uses the childcare id given to this composable, not anything taken from
                        // the information.
                        ScreenChildcareAdminEnrollOnlinePaymentNav.gotoChildcareOnlinePaymentEnrollment(
                            nav = nav,
                            childcareId = childcareId
                        )
                    }
                }
                // goToChangeSubscription takes the context captured from composition above.
                ChildcareInformationAction.SUBSCRIBE -> {
                    { nav.goToChangeSubscription(context = context) }
                }
                ChildcareInformationAction.VIEW_ACCOUNT -> {
                    { nav.goToAccountSettings() }
                }
                ChildcareInformationAction.ASK_ONLINE_PAYMENT_ENROLLMENT -> {
                    {
                        // The request runs in a coroutine tied to the host lifecycle, so it is
                        // cancelled if that lifecycle is destroyed. The dialog below is shown
                        // immediately, without waiting for the request to finish.
                        owner.lifecycleScope.launch {
                            val applicationContext = context.applicationContext
                            // The use case is looked up on each click through the Hilt entry point
                            // on the application context, rather than injected.
                            val entryPoint = EntryPointAccessors.fromApplication(
                                applicationContext,
                                IoC.BusinessEntryPoint::class.java
                            )
                            val askOnlinePaymentEnrollmentUseCase = entryPoint.askOnlinePaymentEnrollmentUseCase()
                            askOnlinePaymentEnrollmentUseCase.invoke(childcareId)
                        }
                        askOnlinePaymentEnrollmentDialog.value = true
                    }
                }
                ChildcareInformationAction.ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT -> {
                    {
                        // trial accounts only get the explanation dialog
                        onlinePaymentTrialAccountDialog.value = true
                    }
                }
            }
        }

        Wrapper(
            information = this,
            onClick = callback
        ) {
            val shape = RoundedCornerShape(5.dp)
            // Warnings get a warning-coloured border. Other levels use the primary colour in dark
            // mode and the accent blue otherwise.
            val borderedModifier =  when(info.level) {
                ChildcareInformationLevel.WARNING -> {
                    modifier
                        .clip(shape)
                        .border(2.dp, colorWarning, shape)
                }
                else -> {
                    val borderColor = if (isDarkMode()) MaterialTheme.colorScheme.primary else colorDCAccentBlue
                    modifier
                        .clip(shape)
                        .border(2.dp, borderColor, shape)
                }
            }
            // Only warnings change the background: the error container in dark mode, the warning
            // background otherwise.
            val backgroundColor = when(info.level) {
                ChildcareInformationLevel.WARNING -> if (isDarkMode()) MaterialTheme.colorScheme.errorContainer else colorWarningBackground
                else -> MaterialTheme.colorScheme.background
            }

            // Background comes after clip and border, so it fills the rounded shape. Padding comes
            // last, insetting the row content by 5dp.
            val backgroundedModifier = borderedModifier.background(color = backgroundColor).padding(5.dp)

            val helpArrangement = Arrangement.Start
            val helpAlignment = Alignment.CenterVertically
            Row(
                modifier = backgroundedModifier,
                horizontalArrangement = helpArrangement,
                verticalAlignment = helpAlignment
            ) {
                // Icon tint follows the same level and dark-mode rule as the border.
                val iconColor = when (info.level) {
                    ChildcareInformationLevel.WARNING -> colorWarning
                    else -> if (isDarkMode()) MaterialTheme.colorScheme.primary else colorDCAccentBlue
                }

                // Screen readers announce warning or information according to the level.
                val contentDescription = when (info.level) {
                    ChildcareInformationLevel.WARNING -> stringResource(R.string.childcare_admin_home_warning)
                    else -> stringResource(R.string.childcare_admin_home_information)
                }

                Icon(
                    painter = painterResource(R.drawable.information),
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .padding(5.dp),
                    tint = iconColor
                )

                val colArrangement = Arrangement.Top
                val colAlignment = Alignment.Start
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = colArrangement,
                    horizontalAlignment = colAlignment
                ) {
                    val textColor = when (info.level) {
                        ChildcareInformationLevel.WARNING -> MaterialTheme.colorScheme.onErrorContainer
                        else -> MaterialTheme.colorScheme.onBackground
                    }
                    // A given textSize sets font size and line height to the same value, so 14sp
                    // text gets 14sp lines. Unspecified keeps the defaults.
                    var textStyle = bcTextStyleDefaults(color = textColor)
                    if (textSize != TextUnit.Unspecified) {
                        textStyle = textStyle.copy(fontSize = textSize, lineHeight = textSize)
                    }
                    AutoSizeText(text = info.message, textStyle = textStyle)
                    // Each action adds a link under the message that does the same as tapping the
                    // banner.
                    info.action?.let { action ->
                        when (action) {
                            ChildcareInformationAction.ENROLL_ONLINE_PAYMENT -> {
                                // The enroll, trial-account and ask variants share the same link
                                // text and colour and differ only in what the callback does.
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_action_enroll_online_payment),
                                    color = if (isDarkMode()) MaterialTheme.colorScheme.primary else colorDCAccentBlue,
                                    onClick = { callback?.invoke() }
                                )
                            }
                            // Calls the navigation directly, which matches the VIEW_ACCOUNT
                            // callback.
                            ChildcareInformationAction.VIEW_ACCOUNT -> {
                                // view account settings
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_home_view_account),
                                    color = MaterialTheme.colorScheme.secondary,
                                    onClick = { nav.goToAccountSettings() }
                                )
                            }
                            ChildcareInformationAction.SUBSCRIBE -> {
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_home_subscribe),
                                    color = MaterialTheme.colorScheme.secondary,
                                    onClick = { callback?.invoke() }
                                )
                            }
                            ChildcareInformationAction.ENROLL_ONLINE_PAYMENT_TRIAL_ACCOUNT -> {
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_action_enroll_online_payment),
                                    color = if (isDarkMode()) MaterialTheme.colorScheme.primary else colorDCAccentBlue,
                                    onClick = { callback?.invoke() }
                                )
                            }
                            ChildcareInformationAction.ASK_ONLINE_PAYMENT_ENROLLMENT -> {
                                FullClickableText(
                                    text = stringResource(R.string.childcare_admin_action_enroll_online_payment),
                                    color = if (isDarkMode()) MaterialTheme.colorScheme.primary else colorDCAccentBlue,
                                    onClick = { callback?.invoke() }
                                )
                            }
                        }
                    }
                } // column
            }
        } // wrapper
    }
}

/**
 * Wraps content in a background-free button when a click handler exists, and otherwise renders it
 * bare.
 */
@Composable
private fun Wrapper(information: IChildcareInformation, onClick: (() -> Unit)?, content: @Composable() () -> Unit) {
    if (onClick != null) {
        // Zero content padding keeps the banner the same size whether or not it is clickable.
        BCButtonNoBackground(onClick = { onClick() }, contentPadding = PaddingValues(0.dp)) {
            content()
        }
    } else {
        content()
    }
}
