/*
 * Fetches the app's store offerings through RevenueCat and turns the referral offering into a list
 * of discounted subscription products. The SDK answers asynchronously through a
 * ReceiveOfferingsCallback, and each of its two callbacks ends in a call to either onError or
 * onOffers. A missing referral offering and a referral offering with no usable packages are
 * reported as different errors. When at least one referral product is usable, the one-month offer
 * taken from the same offerings is appended after it.
 */
package com.ralmelor.bc.business.offercodes.referral

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.googleProduct
import com.ralmelor.bc.business.offercodes.GetOffersFromPlaystoreError
import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.OfferProduct
import com.ralmelor.bc.business.purchases.getOneMonthOfferSubscription
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

/**
 * Holds no state, so each invoke starts a separate offerings fetch.
 */
class GetPlaystoreOffersForReferralsUseCase {
    operator fun invoke(
        context: Context,
        onError: (GetOffersFromPlaystoreError) -> Unit,
        onOffers: (List<BillingProduct>) -> Unit
    ) {
        // Purchases.sharedInstance only works after the SDK has been configured somewhere else.
        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
            override fun onReceived(offerings: Offerings) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onReceived: ")

                val offeringKey = REFERRAL_OFFERING_ID
                val offering = offerings.getOffering(offeringKey)

                // -1 marks a failure found here rather than one reported by the SDK, whose codes
                // arrive through onError below; the analytics event is logged only in this case.
                if (offering == null) {
                    BCUtils.log(Level.SEVERE, "No $REFERRAL_OFFERING_ID found!")
                    FirebaseAnalytics.getInstance(context)
                        .logEvent("REFERRAL_OFFERS_EMPTY", null)

                    onError(
                        GetOffersFromPlaystoreError.PlaystoreError(
                            -1,
                            "No $REFERRAL_OFFERING_ID",
                            "No $REFERRAL_OFFERING_ID"
                        )
                    )
                } else {
                    // Each package yields its first non-base-plan option; missing data gives null
                    val monthlyReferral = runCatching {
                        // Any null package, missing Google product or absent option makes a !!
                        // throw, or makes first throw NoSuchElementException when no option is
                        // outside the base plan; runCatching turns either into a null entry.
                        OfferProduct(
                            offering.monthly!!.product.id,
                            offering.monthly!!.product.googleProduct!!,
                            offering.monthly!!.product.googleProduct!!.subscriptionOptions?.first {
                                !it.isBasePlan
                            }!!
                        )
                    }.getOrNull()
                    // Here null options throw at the !! instead of turning into null first, but
                    // runCatching still gives null for this package.
                    val sixMonthReferral = runCatching {
                        OfferProduct(
                            offering.sixMonth!!.product.id,
                            offering.sixMonth!!.product.googleProduct!!,
                            offering.sixMonth!!.product.googleProduct!!.subscriptionOptions!!.first {
                                !it.isBasePlan
                            }!!
                        )
                    }.getOrNull()
                    val yearReferral = runCatching {
                        OfferProduct(
                            offering.annual!!.product.id,
                            offering.annual!!.product.googleProduct!!,
                            offering.annual!!.product.googleProduct!!.subscriptionOptions?.first {
                                !it.isBasePlan
                            }!!
                        )
                    }.getOrNull()
                    // The order stays monthly, six-month, annual with the nulls dropped; if only
                    // the annual package is usable, the list has one item.
                    val list = listOfNotNull(monthlyReferral, sixMonthReferral, yearReferral)

                    // An offering whose packages all failed becomes ProspectsOnly rather than a
                    // PlaystoreError.
                    if (list.isEmpty()) {
                        onError(GetOffersFromPlaystoreError.ProspectsOnly)
                    } else {
                        // Added only when it is not null, so two referral products plus this offer
                        // gives three items.
                        val oneMonthOffer = offerings.getOneMonthOfferSubscription()
                        onOffers(list + listOfNotNull(oneMonthOffer))
                    }
                }
            }

            // Carries the SDK's numeric code, its description and the message into the app's error
            // type.
            override fun onError(error: PurchasesError) {
                BCUtils.log(Level.INFO, "Purchases.getOfferings.onError")
                onError(
                    GetOffersFromPlaystoreError.PlaystoreError(
                        error.code.code,
                        error.code.description,
                        error.message
                    )
                )
            }
        })
    }
}

/**
 * getOffering looks offerings up by this identifier, so the text must match the identifier the
 * offering has in RevenueCat.
 */
private const val REFERRAL_OFFERING_ID = "Referral Offer"
