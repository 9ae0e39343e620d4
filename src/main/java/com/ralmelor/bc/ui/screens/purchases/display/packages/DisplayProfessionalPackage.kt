package com.ralmelor.bc.ui.screens.purchases.display.packages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.ralmelor.bc.utils.PricingManager
import kotlinx.coroutines.launch

/**
 * The price defaults are read once, at construction, and may predate loaded pricing. DisplayButton
 * refreshes them.
 */
data class DisplayProfessionalPackage(
    override val subscriptionCode: String,
    val freeTrial: Boolean,
    val pricePerMonthPerChild: String = PricingManager.getInstance().getUsagePrice(PricingManager.BillingPeriod.YEARLY),
    val minimumPrice: String = PricingManager.getInstance().getBasePrice(PricingManager.BillingPeriod.YEARLY),
    val isStripeLinked: Boolean?
) :DisplayPackage() {

    override val sort: Int = 1
    /**
     * Starts selected. Each instance owns its own state.
     */
    override val selected: MutableState<Boolean> = mutableStateOf(true)


    @Composable
    fun DisplayButton(onClick: () -> Unit) {
        // Seeded with the constructor prices, which are shown until loading completes.
        var pricePerChildState by remember { mutableStateOf(pricePerMonthPerChild) }
        var minimumPriceState by remember { mutableStateOf(minimumPrice) }
        val coroutineScope = rememberCoroutineScope()
        // Refresh the displayed prices once pricing data has been loaded
        LaunchedEffect(Unit) {
            PricingManager.getInstance().loadIfNeeded {
                // Writes go through the composition's scope. Once the button leaves composition,
                // that scope is cancelled, so a late callback changes nothing.
                coroutineScope.launch {
                    pricePerChildState = PricingManager.getInstance()
                        .getUsagePrice(PricingManager.BillingPeriod.YEARLY)
                    minimumPriceState =
                        PricingManager.getInstance().getBasePrice(PricingManager.BillingPeriod.YEARLY)
                }
            }
        }

        // This resolves to the composable taking data, not to this class's constructor.
        DisplayProfessionalPackage(
            data = DisplayProfessionalPackageData(
                pricePerMonthPerChild = pricePerChildState,
                minimumPrice = minimumPriceState,
                freeTrial = freeTrial,
                isStripeLinked = isStripeLinked,
                onclick = onClick
            )
        )
    }
}
