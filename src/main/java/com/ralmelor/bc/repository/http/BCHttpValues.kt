/*
 * Builds the default headers that HttpClient's prepareRequest adds unless withHeaders is false:
 * Basic credentials, device and language identifiers, user agent and time zone. All values are
 * read fresh from BCPreferences on each call.
 */
package com.ralmelor.bc.repository.http

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.utils.Base64Coder
import java.util.TimeZone
import javax.inject.Inject

class BCHttpValues @Inject constructor(): IBCHttpValues {

	override fun headers(): Map<String, String> {
		val userName = BCPreferences.getUserName()
		val uuid = BCPreferences.getUuid()
		// A stored uuid takes the place of the password, so user "ann" with uuid "u1" is sent as
		// Base64 of "ann:u1".
		val password = if (uuid != null) uuid else BCPreferences.getPassword()
		val usernamePassword = "$userName:$password"
		val usernamePasswordData = usernamePassword.toByteArray()
		val data64 = Base64Coder.encode(usernamePasswordData)
		val Authorization = "BASIC " + String(data64)

		val map = mutableMapOf<String, String>(
			"Accept-Encoding" to "identity",
			"User-Agent" to "${BCPreferences.getUserAgent()} ${BCPreferences.getAppVersion()}",
			"Authorization" to Authorization,
			"SCDeviceUUID" to BCPreferences.getDeviceUUID(),
			"SClg" to BCPreferences.lg,
			"X-BC-APP-V" to "Android:1043"
                )

		TimeZone.getDefault()?.id?.let { map.put("SCtzn", it) }
		return map
	}

}
