/*
 * Holds fixed composable lambdas for the subscription screen as fields of an object, so each
 * lambda is created once and the same instance is passed wherever the screen needs a button label
 * or a payment-info block. The lambdas take no parameters and read only string resources and the
 * current MaterialTheme, so one shared instance can serve every call site. Each text style starts
 * from bcTextStyleDefaults() and overrides only the fields listed in its copy call.
 */
package com.ralmelor.bc.ui.screens.purchases.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

internal object ComposableSingletonsSubscriptionScreen {
    /**
     * The RowScope receiver lets this be passed where a row-scoped content slot is expected, such
     * as a Material3 button's content. With no color set, the text uses the content color the
     * caller provides.
     */
    val subscribeButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = string(R.string.activity_daily_connect_subscription_plan_subscribe),
        )
    }

    /**
     * Unlike the subscribe label, this sets the primary color itself, so it does not follow the
     * button's content color.
     */
    val changeSubscriptionButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = string(R.string.activity_daily_connect_subscription_plan_change_subscription),
            color = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Emits two texts and a 20 dp spacer with no container of its own, so the caller's layout
     * decides how they stack. Only the first text sets a 14 sp font size and a 16 sp line height;
     * the second keeps the default size.
     */
    val changePaymentInfo: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.daily_connect_subscription_plan_pro_change_payment_info),
            style = bcTextStyleDefaults().copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            ),
        )
        Spacer(
            modifier = Modifier.height(20.dp),
        )
        Text(
            text = stringResource(R.string.daily_connect_subscription_plan_pro_change_subscription_payment),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
        )
    }

    /**
     * Follows the same pattern as changePaymentInfo, but with three texts and two 20 dp spacers.
     * The last text alone is bold and in the primary color.
     */
    val enterPaymentInfo: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.activity_daily_connect_subscription_plan_pro_still_end_trial),
            style = bcTextStyleDefaults().copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            ),
        )
        Spacer(
            modifier = Modifier.height(20.dp),
        )
        Text(
            text = stringResource(R.string.activity_daily_connect_subscription_plan_pro_enter_payment_info),
            style = bcTextStyleDefaults().copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            ),
        )
        Spacer(
            modifier = Modifier.height(20.dp),
        )
        Text(
            text = stringResource(R.string.activity_daily_connect_subscription_plan_pro_setup_subscription_payment),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
