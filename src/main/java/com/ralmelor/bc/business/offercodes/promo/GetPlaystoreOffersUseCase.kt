/*
 * Fetches the store products for a list of promo offers and reports which subscription options
 * match them. RevenueCat is asked for every distinct promo product id plus the one-month family
 * product. In onReceived, only Google subscription options whose product id and
 * "basePlanId:offerId" match a promo entry are kept as OfferProduct. The family product is kept
 * apart and appended as SubFamilyOneMonth only when at least one offer matched. Each RevenueCat
 * callback ends in one call to either onError or onOffers, after logging failures to BCUtils,
 * Crashlytics or Analytics.
 */
package com.ralmelor.bc.business.offercodes.promo

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.interfaces.GetStoreProductsCallback
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.googleProduct
import com.ralmelor.bc.business.offercodes.GetOffersFromPlaystoreError
import com.ralmelor.bc.business.offercodes.PromoCodeOffer
import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.OfferProduct
import com.ralmelor.bc.business.purchases.SubFamilyOneMonth
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

@Suppress("FunctionName")
class GetPlaystoreOffersUseCase {

    /**
     * An empty promo list never matches an option, so the filtered list is empty and, because
     * all() on an empty list is true, the result is ProspectsOnly.
     */
    operator fun invoke(context: Context,
                        promo: List<PromoCodeOffer>,
                        onError: (GetOffersFromPlaystoreError) -> Unit,
                        onOffers: (List<BillingProduct>) -> Unit) {
        // distinct() removes repeated product ids, and the family id is always requested even when
        // no promo refers to it.
        Purchases.sharedInstance.getProducts(
            promo.map { it.productId }.distinct() + listOf("com.ralmelor.babyconnect.premium.family.1m"),
            object : GetStoreProductsCallback {
                override fun onError(error: PurchasesError) {
                    BCUtils.log(Level.SEVERE, "Could not load offers: ${error.code} ${error.code.description} ${error.message}")
                    FirebaseCrashlytics.getInstance().log("Could not load offers: ${error.code} ${error.code.description} ${error.message}")
                    onError(GetOffersFromPlaystoreError.PlaystoreError(error.code.code, error.code.description, error.message))
                }

                override fun onReceived(storeProducts: List<StoreProduct>) {
                    // The family entries are split off here so they never go through the promo
                    // matching below; they reach the caller only on success.
                    val familyProducts = storeProducts
                        .filter { it.googleProduct?.productId == "com.ralmelor.babyconnect.premium.family.1m" }
                    // Only GoogleStoreProduct entries other than the family product are examined,
                    // and products with null subscriptionOptions are dropped by mapNotNull.
                    storeProducts.asSequence()
                        .filter { it.googleProduct?.productId != "com.ralmelor.babyconnect.premium.family.1m" }
                        .filterIsInstance<GoogleStoreProduct>()
                        .mapNotNull { product ->
                            product.subscriptionOptions?.let { options ->
                                options.filter { option ->
                                    if (promo.isNotEmpty()) {
                                        // An option is kept when some promo has the same product
                                        // id and its base plan and offer id joined by a colon
                                        // equal the option id, for example base plan "monthly"
                                        // with offer "promo10" matching option "monthly:promo10".
                                        var hasOne = false
                                        loop@ for (offer in promo) {
                                            if (offer.productId != product.productDetails.productId) continue@loop
                                            if (option.id != "${offer.basePlanId}:${offer.offerId}") continue@loop
                                            hasOne = true
                                            break
                                        }
                                        hasOne
                                    } else {
                                        false
                                    }
                                }.map { OfferProduct(product.id, product, it) }
                            }
                        }
                        .flatten()
                        .toList()
                        .let { filtered ->
                            if (filtered.isEmpty() && promo.all { it.offerId.contains("prospect") }) {
                                // This branch runs when nothing matched and every promo offerId
                                // contains "prospect". It reports an error without logging, and
                                // the return leaves onReceived.
                                onError(GetOffersFromPlaystoreError.ProspectsOnly)
                                return
                            } else if (filtered.isEmpty()) {
                                // The promo entries are joined through their toString, and the
                                // message is sent both to the log and to the PROMO_OFFERS_EMPTY
                                // analytics event.
                                val msgError = "Could not load offers: NO AVAILABLE OFFER for ${promo.joinToString(",")}"
                                BCUtils.log(Level.SEVERE, msgError)
                                FirebaseAnalytics.getInstance(context).logEvent("PROMO_OFFERS_EMPTY", Bundle().apply {
                                    putString("offers", msgError)
                                })
                                onError(GetOffersFromPlaystoreError.NoAvailableOffers)
                            } else {
                                // Matched promo offers come first in the list, followed by any
                                // family products.
                                onOffers(
                                    filtered + familyProducts.map {
                                        SubFamilyOneMonth(it.id, it)
                                    }
                                )
                            }
                        }
                }
            })
    }
}
