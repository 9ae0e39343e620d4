/*
 * Nullable active flag for requiring a selfie photo before sign-in or sign-out, a
 * SignInKioskUpdateDto.
 */
package com.ralmelor.bc.repository.childcares.dto

data class RequestSelfiePhotoBeforeSignInOrSignOutDto(
        val active: Boolean?
) : SignInKioskUpdateDto("request-selfie-photo-before-sign-in-or-sign-out")
