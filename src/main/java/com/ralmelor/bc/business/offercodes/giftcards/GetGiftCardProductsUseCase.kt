/*
 * Loads purchasable gift-card products through RevenueCat. It first logs the active user in, then
 * fetches the offerings. From the "Gift Cards" offering it keeps the packages whose Google product
 * id is in productIDs, wraps the six- and twelve-month ones as billing products, and appends the
 * one-month family subscription offer when one exists. A login error, an offerings error or the
 * lack of any matching package is each reported as GetGiftCardProductsResultKo through the same
 * callback.
 */
package com.ralmelor.bc.business.offercodes.giftcards

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.googleProduct
import com.ralmelor.bc.business.purchases.GiftCardSixMonthsProduct
import com.ralmelor.bc.business.purchases.GiftCardTwelveMonthsProduct
import com.ralmelor.bc.business.purchases.getOneMonthOfferSubscription
import com.ralmelor.bc.thirdpartyservices.RevenueCat

class GetGiftCardProductsUseCase {
    /**
     * The 1m family id passes the package filter but is never turned into a gift-card product
     * below.
     */
    private val productIDs: List<String> = listOf(
        "com.ralmelor.bc.giftcard.12m",
        "com.ralmelor.bc.giftcard.6m",
        "com.ralmelor.babyconnect.premium.family.1m",
    )

    operator fun invoke(
        callback: (GetGiftCardProductsResult) -> Unit
    ) {
        // Offerings are requested only after login succeeds, because getOfferings runs inside the
        // onLoggedIn continuation.
        loginUser(callback) {
            Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
                override fun onError(error: PurchasesError) {
                    callback(GetGiftCardProductsResultKo)
                }

                override fun onReceived(offerings: Offerings) {
                    val giftCardsOffers = offerings.getOffering("Gift Cards")

                    val packageList = giftCardsOffers
                        ?.availablePackages
                        ?.filter { productIDs.contains(it.product.googleProduct?.productId) }
                        .orEmpty()

                    // Example: if only the 1m family package matches, packageList is non-empty but
                    // giftCardProduct is empty, so Ok carries just the family offer, or an empty
                    // list when there is none.
                    if (packageList.isNotEmpty()) {
                        val giftCardProduct = packageList.mapNotNull {
                            // This match uses product.id, while the filter used the Google product
                            // id; packages with any other id are dropped by mapNotNull.
                            when (it.product.id) {
                                "com.ralmelor.bc.giftcard.6m" -> GiftCardSixMonthsProduct(
                                    productId = it.product.id, details = it.product
                                )
                                "com.ralmelor.bc.giftcard.12m" -> GiftCardTwelveMonthsProduct(
                                    productId = it.product.id, details = it.product
                                )
                                else -> null
                            }
                        }

                        val offertAbonnementFamille = offerings.getOneMonthOfferSubscription()

                        callback(
                            GetGiftCardProductsResultOk(
                                products = giftCardProduct + listOfNotNull(offertAbonnementFamille)
                            )
                        )
                    }
                    else {
                        callback(GetGiftCardProductsResultKo)
                    }
                }

            })
        }
    }

    /**
     * A login error goes straight to the caller as Ko, and success continues with onLoggedIn,
     * ignoring customerInfo and created.
     */
    private fun loginUser(
        callback: (GetGiftCardProductsResult) -> Unit,
        onLoggedIn: () -> Unit
    ) {
        RevenueCat.loginActiveUser(object : LogInCallback {
            override fun onError(error: PurchasesError) {
                callback(GetGiftCardProductsResultKo)
            }

            override fun onReceived(customerInfo: CustomerInfo, created: Boolean) =
                onLoggedIn()
        })
    }
}
