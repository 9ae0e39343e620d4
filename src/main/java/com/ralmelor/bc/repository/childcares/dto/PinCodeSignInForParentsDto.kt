/*
 * Nullable active flag and mode for parents' PIN-code sign-in, passing
 * "pincode-sign-in-for-parents" to SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class PinCodeSignInForParentsDto(
        val active: Boolean?,
        val mode: String?
) : SignInKioskUpdateDto("pincode-sign-in-for-parents")
