/*
 * Renders a subscription-plan screen entirely from one SubscriptionScreenData, with all callbacks
 * coming from that object. SubscriptionScreen chooses between a full-screen layout with a back
 * header and an inline layout, and both paths draw through Content. Content puts an optional close
 * button above a scrolling column holding the title, plan choice, plan comparison and submit
 * section. SubmitSection picks one button, card or link from the SubmitContent variant and can add
 * a cancel-anytime note below it. SubscribeButton is the only function here that keeps local
 * state: an error value that shows an alert dialog.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement.End
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.Top
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.components.ErrorAlertDialog
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.FullClickableText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun SubscriptionScreen(
    data: SubscriptionScreenData,
) = DC_AppTheme {
    Surface(modifier = Modifier.fillMaxSize()) {
        // In full-screen mode the header's back button calls onClose and its padding is passed
        // into Content; in inline mode Content gets no padding and draws its own close button
        // instead.
        if (data.displayFullScreen)
            BackHeaderLayout(
                onBackButtonClicked = data.onClose,
            ) {
                Content(data, it)
            }
        else
            Content(data)
    }
}

@Composable
private fun Content(data: SubscriptionScreenData, values: PaddingValues? = null) {
    Surface(
        modifier = Modifier
            .let { if (values != null) it.padding(values) else it }
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .wrapContentHeight(Alignment.Top)
            .heightIn(min = 10.dp),
        color = MaterialTheme.colorScheme.background,
    ) {
        Column(
            horizontalAlignment = CenterHorizontally,
        ) {

            // The close button is only shown in inline mode, because full-screen mode already
            // binds onClose to the header. It sits outside the scrolling column, so it stays in
            // place while the content scrolls.
            if (data.displayFullScreen.not()) {
                CloseButton(data.onClose)
            }

            Column(
                modifier = Modifier.verticalScroll(rememberScrollState(), true),
                horizontalAlignment = CenterHorizontally,
            ) {
                ScreenTitle(data)
                Spacer(Modifier.height(40.dp))

                PlanChoice(
                    offers = data.offers,
                    selectedOffer = data.selectedOffer,
                    selectedPackage = data.selectedPackage
                )
                Spacer(Modifier.height(40.dp))

                DifferenceBetweenFamilyAndProfessionalPlan()

                Spacer(Modifier.height(20.dp))

                SubmitSection(data.submitContent)

                Spacer(Modifier.height(10.dp))
            }
        }
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit) {
    // The row fills the width and uses End arrangement, which pushes the icon to the right edge.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = End, verticalAlignment = Top) {
        // clip comes before clickable, so the touch ripple is circular. The 40dp size sets the
        // touch area, and the padding after it shrinks the drawn icon to 20dp inside that area.
        Image(
            painter = painterResource(id = R.drawable.close_icon),
            contentDescription = string(R.string.activity_daily_connect_subscription_plan_close),
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = { onClose() })
                .width(40.dp)
                .height(40.dp)
                .padding(10.dp)
        )
    }
}

@Composable
private fun ScreenTitle(data: SubscriptionScreenData) {
    // Font size and line height come from data.title, so the caller controls the title's
    // typography as well as its text.
    val title = data.title
    Text(
        modifier = Modifier.padding(10.dp),
        text = title.title,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = title.fontSize,
        textAlign = TextAlign.Center,
        lineHeight = title.lineSpacing
    )
}

@Composable
private fun SubmitSection(content: SubmitContent) {
    // Each variant maps to exactly one widget. ProUpgradeHelpLink takes no arguments, so nothing
    // from a ProUpgradeHelp value is used.
    when (content) {
        is SubmitContent.Subscribe -> SubscribeButton(content)
        is SubmitContent.FreeToProWebView -> FreeToProWebViewButton(content)
        is SubmitContent.StripeChangePayment -> StripeChangePaymentCard(content)
        is SubmitContent.ProTrialSetupPayment -> ProTrialSetupPaymentCard(content)
        is SubmitContent.ChangeToProWebView -> ChangeToProWebViewButton(content)
        is SubmitContent.ProUpgradeHelp -> ProUpgradeHelpLink()
    }

    // cancelAnytime is read on the base type, so any variant can add the note, placed 10dp below
    // the widget.
    if (content.cancelAnytime) {
        Spacer(Modifier.height(10.dp))
        CancelAnytime()
    }
}

@Composable
private fun SubscribeButton(subscribe: SubmitContent.Subscribe) {
    // A null error means no dialog. The callback passed to onSubscribe sets this state, which
    // recomposes the screen and shows the dialog.
    var error by remember { mutableStateOf<SubscribeError?>(null) }

    // Keying remember on subscribe keeps the same click lambda while the Subscribe value stays
    // equal. A new value rebuilds the lambda, so it never calls an older onSubscribe.
    BCButton(
        onClick = remember(subscribe) { { subscribe.onSubscribe { error = it } } },
        modifier = Modifier
            .padding(horizontal = 18.dp)
            .fillMaxWidth()
    ) {
        Text(text = subscribe.buttonText)
    }

    // isVisible is remembered per error value, so each new error opens a fresh visible dialog.
    // onDismissed resets error to null, which removes the dialog from composition.
    error?.let { value ->
        ErrorAlertDialog(
            isVisible = remember(value) { mutableStateOf(true) },
            text = value.text,
            onDismissed = remember { { error = null } }
        )
    }
}

@Composable
private fun FreeToProWebViewButton(view: SubmitContent.FreeToProWebView) {
    // This button uses colorDCGreen as its container colour and a black-tinted chevron. The
    // chevron's content description repeats the button label.
    BCButton(
        onClick = view.onOpen,
        colors = ButtonDefaults.buttonColors(containerColor = colorDCGreen)
    ) {
        Text(stringResource(R.string.activity_daily_connect_subscription_plan_submit_free_to_pro))
        Spacer(Modifier.width(5.dp))
        Image(
            painterResource(R.drawable.chevron_right_outline),
            contentDescription = stringResource(R.string.activity_daily_connect_subscription_plan_submit_free_to_pro),
            colorFilter = ColorFilter.tint(Color.Black),
            modifier = Modifier.size(16.dp)
        )
    }
}

@Composable
private fun ChangeToProWebViewButton(view: SubmitContent.ChangeToProWebView) {
    // This is the same label-plus-chevron layout as FreeToProWebViewButton, but without a
    // background, followed by a 21dp gap.
    BCButtonNoBackground(onClick = view.onOpen) {
        Text(stringResource(R.string.activity_daily_connect_subscription_plan_submit_change_to_pro))
        Spacer(Modifier.width(5.dp))
        Image(
            painterResource(R.drawable.chevron_right_outline),
            contentDescription = stringResource(R.string.activity_daily_connect_subscription_plan_submit_change_to_pro),
            colorFilter = ColorFilter.tint(Color.Black),
            modifier = Modifier.size(16.dp)
        )
    }

    Spacer(Modifier.height(21.dp))
}

@Composable
private fun StripeChangePaymentCard(payment: SubmitContent.StripeChangePayment) {
    // Both payment cards share WebViewCard and differ only in their message. Each is followed by a
    // 50dp gap.
    WebViewCard(payment.onOpen) {
        Text(stringResource(R.string.activity_daily_connect_subscription_you_have_a_payment_issue_please_enter_correct_payment_common_cap))
    }

    Spacer(Modifier.height(50.dp))
}

@Composable
private fun ProTrialSetupPaymentCard(payment: SubmitContent.ProTrialSetupPayment) {
    WebViewCard(payment.onOpen) {
        Text(stringResource(R.string.activity_daily_connect_subscription_click_here_to_enter_your_payment_information_common_cap))
    }

    Spacer(Modifier.height(50.dp))
}

@Composable
private fun WebViewCard(onClick: () -> Unit, content: @Composable () -> Unit) =
    Button(
        onClick = onClick,
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Card(
            Modifier.fillMaxWidth(0.75f),
            border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        ) {
            Column(
                Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(20.dp),
                horizontalAlignment = CenterHorizontally
            ) {
                content()
            }
        }
    }

@Composable
private fun ProUpgradeHelpLink() {
    // The help link has 35dp above and below it. It passes a label string and a fixed help-article
    // address to FullClickableText.
    Spacer(Modifier.height(35.dp))

    FullClickableText(
        str = string(R.string.activity_daily_connect_subscription_plan_purchase_how_to_upgrade),
        url = "https://help.example/support/solutions/articles/48001241804"
    )

    Spacer(Modifier.height(35.dp))
}

/**
 * data.data may be null; in that case return@ThemingPreview ends the lambda and nothing is
 * rendered for that parameter, instead of calling SubscriptionScreen.
 */
@Composable
private fun SubscriptionScreenPreview(
    @PreviewParameter(PreviewSubscriptionScreenData::class)
    data: ThemingPreviewData<SubscriptionScreenData?>,
) = ThemingPreview(data) { SubscriptionScreen(data.data ?: return@ThemingPreview) }
