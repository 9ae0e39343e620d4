/*
 * Describes the professional subscription package and draws its offer card. The data class takes
 * yearly per-child and base prices from the PricingManager singleton as defaults. Its
 * DisplayButton seeds Compose state with those prices, asks the manager to load once on entering
 * composition, and swaps in fresh yearly prices when the load callback runs. The values are packed
 * into DisplayProfessionalPackageData and passed to the top-level composable. That composable
 * draws nothing when isStripeLinked is true, plain price text during a free trial, and otherwise a
 * bordered button holding an image and the per-child price.
 */
package com.ralmelor.bc.ui.screens.purchases.display.packages

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.purchases.display.PreviewDisplayProfessionalPackageData
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorDarkGray
import com.ralmelor.bc.ui.theme.colorLightGray
import com.ralmelor.bc.ui.theme.colorOrange
import com.ralmelor.bc.utils.PricingManager
import kotlinx.coroutines.launch

/**
 * The two price defaults are evaluated each time an instance is built without them, so they hold
 * whatever the PricingManager singleton returns for the yearly period at that moment.
 */
data class DisplayProfessionalPackage(
    override val subscriptionCode: String,
    val freeTrial: Boolean,
    val pricePerMonthPerChild: String = PricingManager.getInstance().getUsagePrice(PricingManager.BillingPeriod.YEARLY),
    val minimumPrice: String = PricingManager.getInstance().getBasePrice(PricingManager.BillingPeriod.YEARLY),
    val isStripeLinked: Boolean?
) :DisplayPackage() {

    /**
     * These body properties are outside the data class equals, hashCode and copy, so every
     * instance, copies included, gets its own fresh selected state starting at true.
     */
    override val sort: Int = 1
    override val selected: MutableState<Boolean> = mutableStateOf(true)


    @Composable
    fun DisplayButton(onClick: () -> Unit) {
        // remember keeps these states across recompositions but seeds them only on first
        // composition, so the constructor prices show until the load callback overwrites them.
        var pricePerChildState by remember { mutableStateOf(pricePerMonthPerChild) }
        var minimumPriceState by remember { mutableStateOf(minimumPrice) }
        val coroutineScope = rememberCoroutineScope()
        // Refresh the displayed prices once pricing data has been loaded
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit runs this once each time DisplayButton enters
            // composition, not on recomposition; loadIfNeeded takes a callback rather than being
            // awaited.
            PricingManager.getInstance().loadIfNeeded {
                // The writes go through the remembered scope, which is cancelled when
                // DisplayButton leaves composition, so a later callback starts no update; both
                // prices are reread for the yearly period, matching the constructor defaults.
                coroutineScope.launch {
                    pricePerChildState = PricingManager.getInstance()
                        .getUsagePrice(PricingManager.BillingPeriod.YEARLY)
                    minimumPriceState =
                        PricingManager.getInstance().getBasePrice(PricingManager.BillingPeriod.YEARLY)
                }
            }
        }

        // This resolves to the top-level composable of the same name, not the constructor, because
        // it passes a single data argument.
        DisplayProfessionalPackage(
            data = DisplayProfessionalPackageData(
                pricePerMonthPerChild = pricePerChildState,
                minimumPrice = minimumPriceState,
                freeTrial = freeTrial,
                isStripeLinked = isStripeLinked,
                onClick = onClick
            )
        )
    }
}

@Composable
fun DisplayProfessionalPackage(
    @PreviewParameter(PreviewDisplayProfessionalPackageData::class)
    data: DisplayProfessionalPackageData,
) {
    // Comparing with true treats null like false, so the offer shows for null or false, and
    // nothing is drawn when isStripeLinked is true.
    if (data.isStripeLinked != true) {
        // In a free trial only the two price lines appear, and onClick is not attached to
        // anything.
        if (data.freeTrial) {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = string(R.string.activity_daily_connect_subscription_plan_offer_professional_price_per_child, data.pricePerMonthPerChild), color = MaterialTheme.colorScheme.onBackground)
                Text(
                    text = string(R.string.activity_daily_connect_subscription_plan_offer_professional_minimum_price, data.minimumPrice),
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
        } else {
            // Without a free trial the minimum price sits above a clickable card, and the
            // per-child price moves inside that card.
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = string(R.string.activity_daily_connect_subscription_plan_offer_professional_minimum_price, data.minimumPrice),
                    modifier = Modifier.padding(top = 5.dp, bottom = 10.dp),
                    color = colorDarkGray
                )
                // clip and border share the same 5 dp rounded shape, so the RectangleShape button
                // is drawn with rounded corners, and widthIn caps its width at 200 dp.
                Button(
                    onClick = data.onClick,
                    shape = RectangleShape,
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .border(BorderStroke(2.dp, colorOrange), RoundedCornerShape(5.dp))
                        .widthIn(max = 200.dp),
                    contentPadding = PaddingValues(horizontal = 5.dp, vertical = 15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorLightGray,
                    ),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.professional_offer),
                            contentDescription = string(R.string.activity_daily_connect_subscription_plan_business_offer),
                            modifier = Modifier
                                .padding(bottom = 20.dp),
                        )
                        Text(
                            text = string(R.string.activity_daily_connect_subscription_plan_offer_professional_price_per_child, data.pricePerMonthPerChild),
                            color = colorOrange
                        )
                    }
                }
            }
        }
    }
}
