/*
 * Wraps a raw phone string and parses it once with no default region. When parsing or formatting
 * fails, it falls back to the raw text.
 */
package com.ralmelor.bc.business.childcares.model

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

data class GenericPhone(override val phone: String): IPhone {

    private val phoneNumber: Phonenumber.PhoneNumber? by lazy { parse(phone, null) }

    /**
     * This is read during construction, so the lazy parse runs at once; a failed parse leaves the
     * country null.
     */
    override val country: String? = phoneNumber?.countryCode?.let {
        PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(it)
    }

    override fun international() = phoneNumber?.international() ?: phone

    override fun national() = phoneNumber?.national() ?: phone
}
