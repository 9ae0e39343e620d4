/*
 * Turns billing products into discount display rows, one per OfferProduct. The first pricing phase
 * is taken as the introductory price and the last as the regular price, and both are reduced to a
 * per-month amount in micros. The regular monthly price comes from the first one-month
 * subscription product when the list has one. The discount percent compares the two monthly prices
 * and is truncated to a Long.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.business.purchases.BillingProduct
import com.ralmelor.bc.business.purchases.OfferProduct
import com.ralmelor.bc.business.purchases.SubFamilyOneMonth

import org.threeten.bp.Period

class PlayStoreOfferToRalmelorPrincingUseCase {
    operator fun invoke(offers: List<BillingProduct>): List<DisplayRalmelorDiscountPricingData> {
        // Used only as a reference price. It is null when no one-month product is present, and the
        // offer's own last phase is then used.
        val fullPrices = offers.filterIsInstance<SubFamilyOneMonth>()
        val fullPrice = fullPrices.firstOrNull()
        return offers.filterIsInstance<OfferProduct>().map {
            // first() and last() throw if an offer has no pricing phases.
            val initPriceObject = it.offer.pricingPhases.first()
            val initPrice = initPriceObject.price.amountMicros
            val initPricePeriod = Period.parse(initPriceObject.billingPeriod.iso8601)
            // Period.parse keeps weeks as days, so P1W gives 7 days, which toMonths turns into
            // 0.25. P3M gives 3.0 and P1Y gives 12.0.
            val duration = initPricePeriod.let {
                (it.days.toMonths() + it.months + it.years * 12).toFloat()
            }
            val initMonthPrice = initPrice / duration
            val baseObject = it.offer.pricingPhases.last()
            val basePeriod = Period.parse(baseObject.billingPeriod.iso8601)
            // This is Long division, and days are ignored. For example, P1Y at 59_990_000 micros
            // gives 4_999_166.
            val baseObjectMonthPrice = baseObject.price.amountMicros / (basePeriod.months + basePeriod.years * 12)
            // The one-month subscription price, when available, is already a monthly price
            val baseMonthPrice = fullPrice?.details?.price?.amountMicros ?: baseObjectMonthPrice
            // For example, 1_990_000 for P1M against 4_990_000 gives 100 - 39.88, or 60.12, which
            // becomes 60.
            val discount = 100 - (initMonthPrice * 100 / (baseMonthPrice))
            DisplayRalmelorDiscountPricingData(
                initPrice = initPriceObject.price.formatted,
                initPricePeriod = Period.parse(initPriceObject.billingPeriod.iso8601) to (initPriceObject.billingCycleCount ?: 1),
                finalPrice = baseObject.price.formatted,
                finalPricePeriod = Period.parse(baseObject.billingPeriod.iso8601),
                discount = discount.toLong(),
                product = it
            )
        }
    }

    /**
     * Only whole weeks of 7, 14 or 21 days map to month fractions. Any other day count adds
     * nothing.
     */
    private fun Int.toMonths() = when(this) {
        7 -> 0.25f
        14 -> 0.5f
        21 -> 0.75f
        else -> 0f
    }
}
