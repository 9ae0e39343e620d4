/*
 * Asks the injected HttpClient to run the KidInfo command for one child and returns the JSON as a
 * map, or null on failure.
 */
package com.ralmelor.bc.repository.children

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.http.HttpClient
import javax.inject.Inject

class ChildrenHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {
    /** Appel `KidInfo`. Retourne le corps JSON tel quel. */
    suspend fun getKidInfo(kidId: Long): Map<String, Any?>? {
        // The anonymous TypeToken subclass keeps the generic map type available at runtime for
        // decoding.
        val mapType = object : TypeToken<Map<String, Any?>>() {}.type
        return httpClient.cmd<Map<String, Any?>>("Cmd?cmd=KidInfo&kid=$kidId", type = mapType).getOrNull()
    }
}
