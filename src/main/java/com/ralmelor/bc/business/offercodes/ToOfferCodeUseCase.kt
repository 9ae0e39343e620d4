/*
 * Turns raw input into a typed offer code: extractCode pulls the code out with four patterns tried
 * in order, then invoke picks the type by its first letters. Null or unmatched input becomes
 * InvalidCode with empty text.
 */
package com.ralmelor.bc.business.offercodes

import java.util.regex.Pattern

/**
 * The gift card and referral patterns allow any leading text and keep only the trailing code in
 * group 1, e.g. "Code: GABC-1234-5678" gives "GABC-1234-5678".
 */
private val regexGiftCard = Pattern.compile(".*(G[A-Z0-9]{3}-[A-Z0-9]{4}-[A-Z0-9]{4})").toRegex()
/**
 * Both promotion patterns must match the whole input, with no text around the code.
 */
private val regexPromotion1 = Pattern.compile("(^P[A-Z0-9]{3}-[A-Z0-9]{4}-[A-Z0-9]{4}$)").toRegex()
private val regexPromotion2 = Pattern.compile("(^L[A-Z0-9]{4}$)").toRegex()
private val regexReferral = Pattern.compile(".*(R[A-Z0-9]{3}-[A-Z0-9]{4}-[A-Z0-9]{4}$)").toRegex()

class ToOfferCodeUseCase {

    operator fun invoke(code: String?): OfferCode {
        val correctCode: String = extractCode(code) ?: return InvalidCode("")

        // be careful: the most specific prefix must be checked first
        return when {
            correctCode.startsWith("GP") -> PromoGiftCardCode(correctCode)
            correctCode.startsWith("G") -> GiftCardCode(correctCode)
            correctCode.startsWith("P") -> PromoCode(correctCode)
            // L codes can only come from the five-character pattern, such as "LAB12".
            correctCode.startsWith("L") -> PromoCode(correctCode)
            correctCode.startsWith("R") -> ReferralCode(correctCode)
            else -> InvalidCode(correctCode)
        }
    }

    private fun extractCode(input: String?): String? {
        if (input == null) {
            return null
        }

        if (regexGiftCard.matches(input)) {
            return regexGiftCard.find(input)?.groups?.get(1)?.value
        }

        if (regexPromotion1.matches(input)) {
            return regexPromotion1.find(input)?.groups?.get(1)?.value
        }

        if (regexPromotion2.matches(input)) {
            return regexPromotion2.find(input)?.groups?.get(1)?.value
        }

        if (regexReferral.matches(input)) {
            return regexReferral.find(input)?.groups?.get(1)?.value
        }

        return null
    }
}
