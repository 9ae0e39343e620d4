/*
 * Helpers around libphonenumber's shared PhoneNumberUtil that turn any thrown error into null so
 * callers can fall back to raw text; Java sees them on class IPhoneKt.
 */
@file:JvmName("IPhoneKt")

package com.ralmelor.bc.business.childcares.model

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

internal fun parse(phone: String, country: String?): Phonenumber.PhoneNumber? {
    return try {
        // With a null region, the library accepts only numbers written with a leading plus and a
        // country code.
        PhoneNumberUtil.getInstance().parse(phone, country)
    } catch (t: Throwable) {
        null
    }
}

internal fun Phonenumber.PhoneNumber.international(): String? {
    return try {
        // E.164 output is a plus sign, the country code and digits, with no spaces or punctuation.
        PhoneNumberUtil.getInstance().format(this, PhoneNumberUtil.PhoneNumberFormat.E164)
    } catch (t: Throwable) {
        null
    }
}


internal fun Phonenumber.PhoneNumber.national(): String? {
    return try {
        PhoneNumberUtil.getInstance().format(this, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    } catch (t: Throwable) {
        null
    }
}

internal fun Phonenumber.PhoneNumber.isValid() = PhoneNumberUtil.getInstance().isValidNumber(this)
