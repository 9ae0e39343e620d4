/*
 * Wraps a country code and a raw number, parses them once on first use, and formats the result
 * internationally or nationally. Each format falls back when parsing fails or the number is
 * invalid.
 */
package com.ralmelor.bc.business.childcares.model

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.io.Serializable

data class Phone(override val country: String, override val phone: String) : IPhone, Serializable {

    /**
     * Parsed only on first access; a null result drives every fallback below.
     */
    private val phoneNumber: Phonenumber.PhoneNumber? by lazy { parse(phone, country) }

    override fun international(): String = phoneNumber?.international() ?: phone


    /**
     * Invalid or unparsed numbers go through as-you-type formatting rather than the raw string.
     */
    override fun national(): String = if (isValid) phoneNumber?.national() ?: phone else asYouType()

    val isValid: Boolean
        get() = phoneNumber?.isValid() ?: false

    // Feeds only the digits to the country's as-you-type formatter and keeps its last output.
    private fun asYouType(): String {
        val formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(country)
        var result = ""
        for (i in phone.indices) {
            val leadingDigit = phone[i]
            if (leadingDigit.isDigit()) {
                // Non-digits are skipped, so input without any digits returns an empty string.
                result = formatter.inputDigitAndRememberPosition(leadingDigit)
            }
        }
        return result
    }
}
