/*
 * Wraps two authenticated HTTP calls for a promotion code: one reads the Play Store offers tied to
 * the code, the other posts the code to the promotions endpoint.
 */
package com.ralmelor.bc.business.offercodes.promo

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult

@Suppress("FunctionName")
object PromoCodeActions {

    /**
     * The anonymous TypeToken keeps the generic List<StoreDto> type so the response can be parsed
     * into a list.
     */
    suspend fun getPromotion(code: String): HttpResult<List<StoreDto>> {
        return HttpClient.httpClient.get("rest/me/promotions/store/playstore?code=${code}", emptyMap(), object : TypeToken<List<StoreDto>>() {}.type)
    }

    /**
     * The code goes both into the path and into the JSON body under "code".
     */
    suspend fun usePromotion(code: String): HttpResult<Unit> {
        return HttpClient.httpClient.post(
            path = "rest/me/promotions/$code",
            dto = mapOf("code" to code),
            type = Unit::class.java
        )
    }
}
