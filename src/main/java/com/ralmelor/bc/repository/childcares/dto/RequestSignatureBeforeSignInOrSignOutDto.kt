/*
 * Nullable active flag for requiring a signature before sign-in or sign-out, a
 * SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class RequestSignatureBeforeSignInOrSignOutDto(
        val active: Boolean?
) : SignInKioskUpdateDto("request-signature-before-sign-in-or-sign-out")
