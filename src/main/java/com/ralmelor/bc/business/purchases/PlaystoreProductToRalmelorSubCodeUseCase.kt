/*
 * Turns a store product ID and optional offer ID into a short subscription code by substring tests
 * on their joined text, with one rule set when BCPreferences.isBabyConnect() is true and another
 * otherwise.
 */
package com.ralmelor.bc.business.purchases

import com.ralmelor.bc.app.BCPreferences

class PlaystoreProductToRalmelorSubCodeUseCase {
    operator fun invoke(productId: String, offerId: String?): String {
        // The offer ID is appended so its tags count too; a null offer becomes empty, e.g.
        // "com.ralmelor.babyconnect.premium.family.1m:" gives "PF".
        val productContent = "$productId:${offerId ?: ""}"
        return if(BCPreferences.isBabyConnect()){
            when{
                // Checked before the plain 6m and 12m cases, so professional products never get a
                // PF code.
                productContent.contains("professional") -> {
                    if (productContent.contains("6m")) "PP.6"
                    else if (productContent.contains("12m")) "PP.12"
                    else "PP"
                }
                productContent.contains("6m") -> "PF.6"
                productContent.contains("12m") -> "PF.12"
                else -> "PF"
            }
        } else {
            when {
                // Must come before the p1 test, since any text containing p1p also contains p1;
                // text ending p1p.12m: gives P1P.12.
                productContent.contains("p1p") -> {
                    if (productContent.contains(".6m")) "P1P.6"
                    else if (productContent.contains(".12m")) "P1P.12"
                    else "P1P"
                }
                productContent.contains("p1") -> {
                    if (productContent.contains(".6m"))"P1.6"
                    else if (productContent.contains(".12m"))"P1.12"
                    else "P1"
                }
                // Exact product ID match, reached only when no p1 text is present; anything
                // unmatched yields an empty string.
                productId == "com.ralmelor.dailyconnect.premium.t7.6m" -> "P1"
                else -> ""
            }
        }
    }
}
