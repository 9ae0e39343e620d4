/*
 * Redeems a user-entered offer code. The string is classified by ToOfferCodeUseCase and sent to
 * the gift-card, promotion or referral action for its kind. The outcome is wrapped in an
 * OfferCodeUsageResult for that kind and handed to the callback. Gift-card and promo-gift-card
 * codes share burnGiftCard and differ only in their result type. Promotion and referral lookups
 * map their three HTTP outcomes to a DONE or ERROR state, and invalid codes make no call at all.
 */
package com.ralmelor.bc.business.offercodes

import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.business.offercodes.promo.PromoCodeActions
import com.ralmelor.bc.business.offercodes.referral.ReferralActions
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.ui.UIState

/**
 * The converter defaults to a new ToOfferCodeUseCase, so callers can construct this with no
 * arguments or supply their own instance.
 */
class UseOfferCodeUseCase(private val toOfferCode: ToOfferCodeUseCase = ToOfferCodeUseCase()) {
    /**
     * With the default no-op callback the redemption still runs but its outcome is discarded.
     */
    suspend operator fun invoke(
        code: String,
        callback: (OfferCodeUsageResult<*>) -> Unit = {}
    ) {
        when (val offerCode = toOfferCode(code)) {
            is GiftCardCode -> {
                // Each state that burnGiftCard reports is wrapped, together with the same code, as
                // a GiftCardCodeUsageResult.
                GiftCardActions
                    .burnGiftCard(offerCode) { state ->
                        callback(
                            GiftCardCodeUsageResult(
                                code = offerCode,
                                state = state
                            )
                        )
                    }
            }
            is PromoGiftCardCode -> {
                // This uses the same burn path as above; only the wrapper type differs, which lets
                // listeners tell promo gift cards apart from plain ones.
                GiftCardActions
                    .burnGiftCard(offerCode) { state ->
                        callback(
                            PromoGiftCardCodeUsageResult(
                                code = offerCode,
                                state = state
                            )
                        )
                    }
            }
            is PromoCode -> {
                val result = PromoCodeActions.getPromotion(code = offerCode.code)
                val promoCodeUsageResult = when (result) {
                    is HttpOk -> {
                        PromoCodeUsageResult(
                            code = offerCode,
                            state = UIState.DONE,
                            offers = result.body.map {
                                PromoCodeOffer(
                                    productId = it.productId,
                                    basePlanId = it.basePlanId,
                                    offerId = it.offerId
                                )
                            }
                        )
                    }
                    is HttpRalmelorError -> {
                        // A missing server label becomes an empty string, so ERROR always gets a
                        // non-null label argument.
                        PromoCodeUsageResult(
                            code = offerCode,
                            state = UIState.ERROR(
                                result.message.label.orEmpty(),
                                result.message.description
                            ),
                            offers = listOf()
                        )
                    }
                    is HttpGlobalError -> {
                        // An HttpGlobalError gets the fixed label UNKNOWN_ERROR, paired with the
                        // wrapped error's message.
                        PromoCodeUsageResult(
                            code = offerCode,
                            state = UIState.ERROR("UNKNOWN_ERROR", result.error.message),
                            offers = listOf()
                        )
                    }
                }

                // In this branch the callback runs once, after the promotion request has finished.
                callback(promoCodeUsageResult)
            }
            is ReferralCode -> {
                // Only success or failure matters here; any HttpOk body is ignored.
                val result = ReferralActions.checkReferralCode(offerCode.code)
                val referralCodeUsageResult = when (result) {
                    is HttpOk -> {
                        ReferralCodeUsageResult(
                            code = offerCode,
                            state = UIState.DONE
                        )
                    }
                    is HttpRalmelorError -> {
                        ReferralCodeUsageResult(
                            code = offerCode,
                            state = UIState.ERROR(result.message.label.orEmpty(), result.message.description)
                        )
                    }
                    is HttpGlobalError -> {
                        ReferralCodeUsageResult(
                            code = offerCode,
                            state = UIState.ERROR("UNKNOWN_ERROR", result.error.message)
                        )
                    }
                }

                callback(referralCodeUsageResult)
            }
            is InvalidCode -> {
                // No request is made, and the callback receives the invalid code at once.
                callback(InvalidCodeUsageResult(code = offerCode))
            }
        }
    }
}
