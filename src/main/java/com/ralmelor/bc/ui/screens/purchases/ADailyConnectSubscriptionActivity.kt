/*
 * Abstract base for subscription screens: it loads the current user, fetches purchase offerings
 * and turns them into display offerings and packages held in Compose state. retrieveAndBuildOffers
 * starts a coroutine on the main scope that reads one user value and stores the trial end date,
 * price and account id. It then requests offerings, and the callback filters them by the trial
 * flag and hands them to display. display builds the list through toDisplayOffers and
 * buildDisplayPackages, then records the selected offer and package. The user fields must be set
 * before toDisplayOffers runs, because the professional offering reads them.
 */
package com.ralmelor.bc.ui.screens.purchases

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.em

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.googleProduct
import com.ralmelor.bc.R
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionTitle
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayProfessionalOffering
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayRevCatOffering
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayRevCatPackage
import com.ralmelor.bc.utils.BCUtils

import dagger.hilt.android.AndroidEntryPoint

import java.text.NumberFormat
import java.util.logging.Level

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

import org.threeten.bp.LocalDate

@AndroidEntryPoint(BCActivity::class)
abstract class ADailyConnectSubscriptionActivity : CoroutineScope by MainScope(),
    Hilt_ADailyConnectSubscriptionActivity() {

    @Inject
    lateinit var getUser: GetUserUseCase
    /**
     * Stays null on trial screens; otherwise it is the user's trial end date, passed to the
     * professional offering.
     */
    var userSubTrialEndDate: LocalDate? = null

    var userPriceM: Int? = null
    var userAccountId: String? = null

    /**
     * Decides which offerings are shown: those whose key contains "trial" when true, all the
     * others when false.
     */
    abstract val trial: Boolean

    open var title: (context: Context) -> SubscriptionTitle = { context: Context -> SubscriptionTitle(title = context.getString(R.string.activity_daily_connect_subscription_plan_title), fontSize = 1.3.em, lineSpacing = 6.em,)}

    /**
     * Read by the UI; each display call replaces the whole list.
     */
    protected val offers: MutableState<List<DisplayOffering<out DisplayPackage>>> = mutableStateOf(listOf())

    /**
     * @param isOfferSelected Function telling whether an offer should be selected by default
     * @param isPackageSelected Function telling whether a RevCat package should be selected by default
     */
    protected fun retrieveAndBuildOffers(isOfferSelected: (Offers) -> Boolean, isPackageSelected: (Package) -> Boolean) {
        launch {
            // first() takes only the current user value. A null user leaves all three user fields
            // null.
            val firstUser: User? = getUser.invoke().first()

            userSubTrialEndDate = if (trial) {
                null
            } else {
                firstUser?.trialEndDate
            }

            userPriceM = firstUser?.priceM
            userAccountId = firstUser?.accountId

            // This request starts only after the user fields are set, so isStripeLinked and
            // userSubTrialEndDate are already filled when the offerings are converted.
            Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
                override fun onReceived(offerings: Offerings) {
                    // Trial screens only show the trial offerings, the others only the regular ones
                    if (trial) {
                        // Filters on the keys of offerings.all; for example, "Premium Family
                        // (trial)" passes here and is dropped in the other branch.
                        display(offerings.all.filter { (k, _) -> k.contains("trial") }.values, isOfferSelected, isPackageSelected)
                    } else {
                        display(offerings.all.filter { (k, _) -> !k.contains("trial") }.values, isOfferSelected, isPackageSelected)
                    }
                }

                override fun onError(error: PurchasesError) {
                    BCUtils.log(Level.SEVERE, "No offers to display: ${error.code.code} - ${error.message}")
                    // A failed fetch closes the screen with RESULT_CANCELED, so the caller sees a
                    // cancellation.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

            })
        }
    }

    fun isStripeLinked(): Boolean {
        // True only when an account id is present and priceM equals exactly 7; a null priceM gives
        // false.
        return userAccountId != null && userPriceM == 7
    }

    protected val selectedOffer: MutableState<DisplayOffering<out DisplayPackage>?> = mutableStateOf(null)
    protected val selectedPackage: MutableState<DisplayPackage?> = mutableStateOf(null)

    private fun display(offerings: Collection<Offering>, isOfferSelected: (Offers) -> Boolean, isPackageSelected: (Package) -> Boolean) {
        offers.value = toDisplayOffers(offerings, isOfferSelected, isPackageSelected)

        // Precondition: the selection predicates must mark at least one offer, and the first
        // marked offer must have a marked package. Otherwise first throws NoSuchElementException.
        selectedPackage.value = offers.value.first { it.selected.value }.packages.first { it.selected.value }
        // Same first marked offer used above, so the selected offer and package stay consistent.
        selectedOffer.value = offers.value.first { it.selected.value }
    }

    private fun toDisplayOffers(offerings: Collection<Offering>, isOfferSelected: (Offers) -> Boolean, isPackageSelected: (Package) -> Boolean): List<DisplayOffering<out DisplayPackage>> {
        // Offerings with unknown identifiers are logged and dropped by mapNotNull. The
        // professional offering is always appended last, even when no offerings are known.
        return offerings.mapNotNull { revCatOffering ->
            when(val offerType = when (revCatOffering.identifier) {
                "Premium Family (trial)", "Premium Family" -> Offers.FAMILY
                "Premium Family Plus (trial)", "Premium Family Plus" -> Offers.FAMILY_PLUS
                else -> {
                    BCUtils.log(Level.SEVERE, "Unknown offer ${revCatOffering.identifier}, skipping it...")
                    null
                }
            }){
                null -> null
                else -> DisplayRevCatOffering(
                    trial,
                    isOfferSelected(offerType).run {
                        // The predicate's result is wrapped in mutable state so the UI can change
                        // the selection later.
                        mutableStateOf(this)
                    },
                    minPrice = revCatOffering.availablePackages.minOf { it.product.price.amountMicros },
                    offer = offerType,
                    offering = revCatOffering,
                    packages = buildDisplayPackages(revCatOffering, offerType.subscriptionCode, isPackageSelected)
                )
            }
        } + DisplayProfessionalOffering(
                isOfferSelected(Offers.PROFESSIONAL).run {
                    mutableStateOf(this)
                },
                trial,
                Offers.PROFESSIONAL,
                userSubTrialEndDate,
                isStripeLinked()
            )

    }

    private fun buildDisplayPackages(offering: Offering, subscriptionCode: String, isSelected: (Package) -> Boolean): List<DisplayRevCatPackage> {
        // Each triple holds the package, its month count and its per-month price in currency
        // units, which is amountMicros / 1e6 / months. For example, an annual package of
        // 47,990,000 micros gives 47.99 / 12 ≈ 4.00.
        val nbMonthsToPricingToNewPrice = offering.availablePackages.map { pkg ->
            Triple(pkg, when (pkg.packageType) {
                PackageType.ANNUAL -> 12
                PackageType.SIX_MONTH -> 6
                PackageType.MONTHLY -> 1
                else -> {
                    BCUtils.log(Level.SEVERE, "Unknown Pricing type: ${pkg.packageType} for package ${pkg.product.googleProduct?.productId}")
                    0
                }
            }, pkg.product.price.amountMicros  / (1000000f) / (when (pkg.packageType) {
                PackageType.MONTHLY -> 1
                PackageType.SIX_MONTH -> 6
                PackageType.ANNUAL -> 12
                else -> 0
            }))
        }
        // The highest per-month price among the packages; savings are measured against it.
        val maxPrice = nbMonthsToPricingToNewPrice.maxOf { (_, _, newPrice) -> newPrice }

        return nbMonthsToPricingToNewPrice.map { (pkg, nbMonths, newPrice) ->

            val fullPriceL = if (maxPrice == newPrice) null
            else {
                // Savings are rounded to a whole percent. With a maximum of 9.99 and an annual
                // rate of 4.00, 100 - 100 * 4.00 / 9.99 ≈ 59.96 is shown as "60". A package whose
                // price equals the maximum gets a null save.
                val percentFormat = NumberFormat.getInstance()
                percentFormat.maximumFractionDigits = 0
                percentFormat.let { getString(R.string.activity_daily_connect_subscription_plan_save,
                    it.format((100 - (100 * newPrice / maxPrice))))
                }
            }

            // The per-month price is formatted with the package's own currency code.
            DisplayRevCatPackage(
                pricePerMonth = newPrice.toCurrencyLabel(pkg.product.price.currencyCode),
                save = fullPriceL,
                selected = isSelected(pkg).run {
                    mutableStateOf(this)
                },
                nbMonth = nbMonths,
                subscriptionCode = subscriptionCode,
                pack = pkg
            )
        }
    }

}
