package com.ralmelor.bc.ui.screens.purchases

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering

/**
 * The DC plans: the server's subscription code (Family "P1", Family Plus "P1P",
 * Professional "F2") and the number of children each plan covers.
 */
enum class Offers(val subscriptionCode: String, val nbChildren: IntRange, @StringRes private val titleId: Int) {
    FAMILY("P1", 0..5, R.string.activity_daily_connect_subscription_plan_offer_family),
    FAMILY_PLUS("P1P", 6..15, R.string.activity_daily_connect_subscription_plan_offer_family_plus),
    PROFESSIONAL("F2", 16..Int.MAX_VALUE, R.string.activity_daily_connect_subscription_plan_offer_professional);

    fun title(context: Context): String = context.getString(titleId)

    /**
     * Lines shown under the offers bar: (text, font type), null for a gap.
     */
    @Composable
    fun descriptions(offering: DisplayOffering<*>): List<Pair<String, String>?> =
        if (offering.offer == PROFESSIONAL) listOf(stringResource(titleId) to "normal")
        else listOf(
            stringResource(titleId) to "normal",
            null,
            stringResource(R.string.Up_to_xx_children).replace("%d", nbChildren.last.toString()) to "small",
        )
}
