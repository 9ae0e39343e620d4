/*
 * Resends a gift card email through Compose state that the caller observes. It marks the send as
 * ongoing, resets the status color, sends the entered name, email and message with the history
 * entry's id, and then writes the outcome as a string.
 */
package com.ralmelor.bc.ui.screens.share.mainpanel.panels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

import com.ralmelor.bc.business.offercodes.giftcards.GiftCardActions
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.share.mainpanel.GiftCardHistoryData

import kotlinx.coroutines.delay

internal class SendMailAgainCoroutine(
    private val sendEmailOngoing: MutableState<Boolean>,
    private val emailSentColor: MutableState<Color>,
    private val onBackGroundColor: ULong,
    private val historyData: GiftCardHistoryData,
    private val name: TextFieldValueHolder,
    private val email: TextFieldValueHolder,
    private val message: MutableState<TextFieldValue>,
    private val emailSent: MutableState<String>
){
    suspend fun send() {
        sendEmailOngoing.value=true
        delay(100)
        emailSentColor.value = Color(onBackGroundColor)

        val response = run {
            GiftCardActions.sendMail(historyData.id, name.text.value.text, email.text.value.text, message.value.text)
        }

        delay(500)
        // Only an HttpOk response yields "ok"; any other response yields "error".
        if (response is HttpOk) {
            emailSent.value = "ok"
        } else {
            emailSent.value = "error"
        }
    }
}
