/*
 * Fetches subscription settings from the rest/settings endpoint, parses them into the DTO, and
 * returns them, or null when the call's result holds no value.
 */
package com.ralmelor.bc.repository.subscription

import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.subscription.dto.SubscriptionSettingsDto

import javax.inject.Inject

class SubscriptionHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {
    suspend fun getSettings(): SubscriptionSettingsDto? {
        val tmp = httpClient.get<SubscriptionSettingsDto>("rest/settings", type = SubscriptionSettingsDto::class.java)
        return tmp.getOrNull()
    }
}
