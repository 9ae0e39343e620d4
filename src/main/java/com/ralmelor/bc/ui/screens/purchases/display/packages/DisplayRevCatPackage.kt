/*
 * Wraps one subscription package for the purchase screen: its month count, per-month price,
 * optional saving label and store package. purchase checks for an active Android subscription and
 * then starts the store purchase, switching from the current offer's Google product when it can.
 * toBCOfferButtonData maps the same fields to an offer button and shares the selected state with
 * it.
 */
package com.ralmelor.bc.ui.screens.purchases.display.packages

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.models.GoogleReplacementMode
import com.revenuecat.purchases.models.StoreTransaction
import com.ralmelor.bc.R
import com.ralmelor.bc.business.purchases.PurchasesHasAndroidActiveSubscriptionUseCase
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.purchases.display.offers.CurrentOffer
import com.ralmelor.bc.ui.theme.components.BCOfferButton
import com.ralmelor.bc.ui.theme.components.BCOfferButtonData

data class DisplayRevCatPackage(
    override val selected: MutableState<Boolean>,
    override val subscriptionCode: String,
    val nbMonth: Int,
    val pricePerMonth: String,
    val save: String? = null,
    val pack: Package? = null,
) : DisplayPackage() {

    /**
     * The sort key is the month count itself, so a 12-month package orders after a 3-month one.
     */
    override val sort: Int = nbMonth

    /**
     * pack must be set before calling, because the non-null assertion below throws otherwise.
     * Success and failure both reach onCompleted: success leaves error and userCancelled null, and
     * failure leaves transaction and customerInfo null.
     */
    fun purchase(
        activity: Activity,
        currentOffer: CurrentOffer? = null,
        onCompleted: (
            transaction: StoreTransaction?,
            customerInfo: CustomerInfo?,
            error: PurchasesError?,
            userCancelled: Boolean?,
        ) -> Unit = { _, _, _, _ -> },
    ) {

        // The purchase params are built only inside this callback, once it is known whether a
        // subscription is active.
        PurchasesHasAndroidActiveSubscriptionUseCase().invoke { isActiveSubscription ->
            Purchases.sharedInstance.purchase(
                PurchaseParams.Builder(activity, pack!!)
                    .apply {
                        // Replace the current Google subscription when one is already active
                        if (currentOffer?.googleCode != null && isActiveSubscription) {
                            oldProductId(currentOffer.googleCode)
                            // The switch takes effect at once, the new price is charged from the
                            // next renewal, and the billing cycle is kept.
                            googleReplacementMode(GoogleReplacementMode.WITHOUT_PRORATION)
                        }
                    }
                    .build(),
                object : PurchaseCallback {
                    override fun onCompleted(
                        storeTransaction: StoreTransaction,
                        customerInfo: CustomerInfo,
                    ) = onCompleted(storeTransaction, customerInfo, null, null)

                    override fun onError(error: PurchasesError, userCancelled: Boolean) =
                        onCompleted(null, null, error, userCancelled)

                },
            )
        }
    }

    /**
     * This must be composable because it reads LocalContext and string resources. The plural unit
     * follows nbMonth, for example the singular form for 1 and the plural for 6, and discount
     * stays null unless save is set.
     */
    @Composable
    fun toBCOfferButtonData(onClick: () -> Unit): BCOfferButtonData =
        BCOfferButtonData(
            onClick = onClick,
            selected = selected,
            duration = nbMonth.toString(),
            durationUnit = LocalContext.current.resources.getQuantityString(R.plurals.activity_daily_connect_subscription_plan_months, nbMonth),
            discount = save?.let { BCOfferButton.Save(it) },
            info = string(R.string.activity_daily_connect_subscription_plan_price_per_month, pricePerMonth),
        )
}
