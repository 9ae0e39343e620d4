/*
 * The closed set of failures when fetching offers from the Play Store: two fixed cases with
 * constant messages, and a case carrying the store's code and description.
 */
package com.ralmelor.bc.business.offercodes

sealed interface GetOffersFromPlaystoreError {
    val message: String
    object NoAvailableOffers : GetOffersFromPlaystoreError {
        override val message = "NO_OFFERS"
    }
    object ProspectsOnly : GetOffersFromPlaystoreError {
        override val message = "PROSPECTS_ONLY"
    }
    data class PlaystoreError(val code: Int, val description: String, override val message: String): GetOffersFromPlaystoreError
}
