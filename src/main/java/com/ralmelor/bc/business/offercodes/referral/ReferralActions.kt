/*
 * Calls the referral endpoints of the shared HTTP client: a read of the user's referral data, a
 * check of a code, and use of that code.
 */
package com.ralmelor.bc.business.offercodes.referral

import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult

object ReferralActions {
    /**
     * getOrNull unwraps the HttpResult, so callers get either a ReferralDto or null.
     */
    suspend fun getMyReferralInformation(): ReferralDto? =
        HttpClient.httpClient.get<ReferralDto>("rest/me/referrals", type = ReferralDto::class.java).getOrNull()

    suspend fun checkReferralCode(code: String): HttpResult<Void> =
        HttpClient.httpClient.get("rest/me/referrals/$code", type = Void::class.java)

    /**
     * Uses the same path as the check but sends a POST with the subscription code in the body.
     */
    suspend fun useReferralCode(code: String, subscriptionCode: String): HttpResult<Void> =
        HttpClient.httpClient.post(
            "rest/me/referrals/$code",
            UseReferralDto(subscriptionCode),
            type = Void::class.java
        )
}
