package com.ralmelor.bc.business.offercodes

import org.junit.Assert.assertEquals
import org.junit.Test

/** Which kind of offer a scanned or typed code is, by its format (ToOfferCodeUseCase). */
class OfferCodeFormatsTest {
    private val toOfferCode = ToOfferCodeUseCase()

    @Test
    fun eachPrefixGivesItsKindAndTheCodeIsCutFromAScannedLink() {
        assertEquals(GiftCardCode("GAB1-2345-6789"), toOfferCode("https://x.test/app/giftCard?qrCode=GAB1-2345-6789"))
        // GP is a gift card of a promotion, though it also fits the plain gift card format.
        assertEquals(PromoGiftCardCode("GPAB-1234-5678"), toOfferCode("GPAB-1234-5678"))
        assertEquals(PromoCode("PAB1-2345-6789"), toOfferCode("PAB1-2345-6789"))
        assertEquals(PromoCode("LAB12"), toOfferCode("LAB12"))
        assertEquals(ReferralCode("RAB1-2345-6789"), toOfferCode("https://x.test/app/referral?qrCode=RAB1-2345-6789"))
    }

    @Test
    fun unknownLowercaseOrMissingCodesAreInvalid() {
        assertEquals(InvalidCode(""), toOfferCode(null))
        assertEquals(InvalidCode(""), toOfferCode("pab1-2345-6789"))
        assertEquals(InvalidCode(""), toOfferCode("XAB1-2345-6789"))
        // A promotion code must be the whole text, unlike gift and referral codes.
        assertEquals(InvalidCode(""), toOfferCode("code PAB1-2345-6789"))
    }
}
