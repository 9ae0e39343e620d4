/*
 * Nullable active flag for teachers' PIN-code sign-in, passing "pincode-sign-in-for-teachers" to
 * SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class PinCodeSignInForTeachersDto(
        val active: Boolean?
) : SignInKioskUpdateDto("pincode-sign-in-for-teachers")
