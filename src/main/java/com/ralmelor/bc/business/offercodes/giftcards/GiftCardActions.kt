/*
 * Wraps the server's gift-card REST endpoints: creating a card, listing the user's cards, emailing
 * a card and burning a scanned code. All calls go through the shared HttpClient.httpClient and are
 * suspend functions. Creation and emailing hand the raw HttpResult back to the caller, and listing
 * reduces it to a nullable list. Burning works differently: it turns the result into a UIState
 * delivered through a callback. On success it first refreshes the user from the server.
 */
package com.ralmelor.bc.business.offercodes.giftcards

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.business.offercodes.IGiftCardCode
import com.ralmelor.bc.business.offercodes.giftcards.dto.BurnGiftCardDto
import com.ralmelor.bc.business.offercodes.giftcards.dto.GiftCardCreationDto
import com.ralmelor.bc.business.offercodes.giftcards.dto.GiftCardDto
import com.ralmelor.bc.business.offercodes.giftcards.dto.GiftCardSendEmailDto
import com.ralmelor.bc.business.user.LegacyUpdateUserFromServerUseCase
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.UIState
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

object GiftCardActions {
    /**
     * A single refresh use case, created once and reused by every burnGiftCard call on this
     * object.
     */
    private val updateUserFromServer = LegacyUpdateUserFromServerUseCase()

    /**
     * The DTO takes its arguments in a different order from this function's parameters (duration,
     * giftedTo, support, message, email, purchaseToken, orderId). purchaseToken and orderId may be
     * null and are passed through unchanged.
     */
    suspend fun createGiftCard(
        giftedTo: String,
        message: String,
        email: String,
        duration: Int,
        support: String,
        purchaseToken: String?,
        orderId: String?
    ): HttpResult<GiftCardDto> =
        HttpClient.httpClient.post(
            "rest/me/gift-cards",
            GiftCardCreationDto(
                duration,
                giftedTo,
                support,
                message,
                email,
                purchaseToken,
                orderId
            ),
            type = GiftCardDto::class.java,
        )

    /**
     * Asks the server for both PURCHASED and BURNED cards in one query. Any failed request becomes
     * null through getOrNull, while an empty server list stays an empty list.
     */
    suspend fun getGiftCards():  List<GiftCardDto>? =
        HttpClient.httpClient.get<List<GiftCardDto>>(
            "rest/me/gift-cards?status=PURCHASED&status=BURNED",
            type = object : TypeToken<List<GiftCardDto>>() {}.type
        ).getOrNull()

    /**
     * The card id is placed directly into the URL path. The response is decoded as the updated
     * GiftCardDto.
     */
    suspend fun sendMail(
        id: String,
        name: String,
        email: String,
        message: String
    ): HttpResult<GiftCardDto> =  HttpClient.httpClient.post(
        "rest/me/gift-cards/${id}/email",
        GiftCardSendEmailDto(
            name, email, message
        ),
        type = GiftCardDto::class.java,
    )

    /**
     * When activity is omitted, HomeActivity.gMainActivity is read at call time. onResult receives
     * exactly one state for each path through the when.
     */
    suspend fun burnGiftCard(qrCode: IGiftCardCode, activity: Activity = HomeActivity.gMainActivity, onResult : (UIState) -> Unit) {
        when (val result = HttpClient.httpClient.put<Unit>(
            "rest/me/gift-cards",
            BurnGiftCardDto(
                qrCode.code
            ),
            emptyMap(),
            Unit::class.java,
        )) {
            is HttpOk -> {
                // DONE is sent only from inside the refresh callback, so the caller sees
                // completion after the user has been reloaded.
                updateUserFromServer(activity) {
                    onResult(UIState.DONE)
                }
            }
            is HttpRalmelorError -> {
                BCUtils.log(Level.INFO, "Could not burn gift code " +
                        "(${result.message.label} ${result.message.description ?: ""})")

                // A missing label becomes an empty string, while the description stays nullable.
                onResult(UIState.ERROR(result.message.label ?: "", result.message.description))
            }
            is HttpGlobalError -> {
                BCUtils.log(Level.INFO, "Could not burn gift code " +
                        "(${result.error.message})")

                // Transport-level failures share the fixed label "UNKNOWN_ERROR" and carry the
                // underlying error's message.
                onResult(UIState.ERROR("UNKNOWN_ERROR", result.error.message))
            }
        }
    }
}
