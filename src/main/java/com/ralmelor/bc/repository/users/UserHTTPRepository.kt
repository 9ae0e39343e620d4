/*
 * Wraps the injected HttpClient with one suspend call per user-related server request: user
 * lookups, login with two-factor verification, privileges, settings, account creation and funnel
 * events. Some methods return the HttpResult so callers can inspect the outcome. Others unwrap it
 * with getOrNull and return a nullable DTO. The login, two-factor and funnel calls pass
 * withHeaders = true.
 */
package com.ralmelor.bc.repository.users

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.users.dto.Authentication2FARetryDto
import com.ralmelor.bc.repository.users.dto.Authentication2FAVerificationDto
import com.ralmelor.bc.repository.users.dto.AuthenticationDto
import com.ralmelor.bc.repository.users.dto.AuthenticationSuccessDto
import com.ralmelor.bc.repository.users.dto.FunnelEventDto
import com.ralmelor.bc.repository.users.dto.IAuthenticationResponseDto
import com.ralmelor.bc.repository.users.dto.UserDto
import com.ralmelor.bc.repository.users.dto.UserPrivilegesDto
import com.ralmelor.bc.utils.BCDateUtils
import java.util.Date
import javax.inject.Inject

open class UserHTTPRepository @Inject constructor(
    private val httpClient: HttpClient
) {

    open suspend fun getById(id: Long): HttpResult<UserDto> = httpClient.get(
        "rest/users/$id",
        type = UserDto::class.java
    )

    open suspend fun getMyChildcareHome(id: Long): IHomeDto? = httpClient.get<IHomeDto>(
        "rest/me/childcare/home",
        type = IHomeDto::class.java
    ).getOrNull()

    suspend fun updateUserFromServer(): Map<String, Any>? {
        // The pdt value comes from BCDateUtils for the current date, so the query string can
        // change from one day to the next.
        val pdt = BCDateUtils.getDayTimeStampFromDate(Date())
        val urlParams = "Cmd?cmd=UserInfo&withDisable=true&v=2&pdt=".plus(pdt)

        return httpClient.cmd<Map<String, Any>>(
            urlParams,
            type = object : TypeToken<Map<String, Any>>() {}.type
        ).getOrNull()
    }

    suspend fun authenticate(authenticationDto: AuthenticationDto): IAuthenticationResponseDto? =
        httpClient.post<IAuthenticationResponseDto>(
            "rest/auth",
            dto = authenticationDto,
            type = IAuthenticationResponseDto::class.java,
            withHeaders = true
        ).getOrNull()

    /**
     * This uses the same rest/auth path as authenticate, but PATCH instead of POST.
     */
    suspend fun verify2fa(verify: Authentication2FAVerificationDto): AuthenticationSuccessDto? =
        httpClient.patch<AuthenticationSuccessDto>(
            "rest/auth",
            dto = verify,
            type = AuthenticationSuccessDto::class.java,
            withHeaders = true
        ).getOrNull()

    /**
     * A null id is still wrapped in the retry DTO and sent.
     */
    suspend fun resend2fa(id: String?): HttpResult<Unit> = httpClient.patch(
        "rest/auth/2fa/resend",
        dto = Authentication2FARetryDto(id),
        type = Unit::class.java,
        withHeaders = true
    )

    /**
     * The childcare id goes in the ccid query parameter, so privileges are fetched per childcare.
     */
    open suspend fun getPrivileges(childcareId: Long): UserPrivilegesDto? =
        httpClient.get<UserPrivilegesDto>(
            "rest/users/me/privileges?ccid=$childcareId",
            type = UserPrivilegesDto::class.java
        ).getOrNull()

    /**
     * The body is a single-entry map, and a null language is sent as its value.
     */
    suspend fun updateStatusTranslationLanguage(language: String?): HttpResult<Unit> = httpClient.patch(
        "rest/users/me/settings",
        dto = mapOf("trs-ln" to language),
        type = Unit::class.java
    )

    suspend fun createUser(
        email: String,
        name: String,
        password: String
    ): HttpResult<String> {
        // Apart from the three user inputs, every pair is fixed or taken from BCPreferences, and
        // all are passed to cmd as form fields.
        val fields = listOf(
            "email" to email,
            "name" to name,
            "password" to password,
            "sub" to "F2",
            "v" to BCPreferences.getAppVersion(),
            "ut" to "2",
            "fromApp" to "1"
        )

        return httpClient.cmd<String>("CmdA?cmd=UserCreate", fields, type = String::class.java)
    }

    suspend fun sendFunnelEvent(dto: FunnelEventDto): HttpResult<Unit> = httpClient.post(
        "rest/mobile/funnel/event",
        dto = dto,
        type = Unit::class.java,
        withHeaders = true
    )
}
