package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.ShowMessageOnSignConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.AuthorizeParentsToConnectManuallyDto
import com.ralmelor.bc.repository.childcares.dto.PinCodeSignInForTeachersDto
import com.ralmelor.bc.repository.childcares.dto.RequestSelfiePhotoBeforeSignInOrSignOutDto
import com.ralmelor.bc.repository.childcares.dto.RequestSignatureBeforeSignInOrSignOutDto
import com.ralmelor.bc.repository.childcares.dto.ShowMessageOnSignInDto
import com.ralmelor.bc.repository.childcares.dto.ShowMessageOnSignOutDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskUpdateDto
import com.ralmelor.bc.repository.http.HttpOk

/**
 * Each update sends one sign-in kiosk setting to the server and, on success, caches the returned
 * configuration locally for that childcare.
 */
class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    override suspend fun updatePinCodeForTeachers(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val dto: SignInKioskUpdateDto = PinCodeSignInForTeachersDto(active = active)
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // The local copy is written only after the server accepts the change, so a failed request
        // leaves the cached configuration as it was.
        if (result is HttpOk) {
            // The raw response body is cached, not the mapped model, so local reads must map it
            // the same way as the return below.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        // Any non-OK result still goes to the caller, so callers see the failure even though
        // nothing was cached.
        return result.toResult { it.toSignInKiosk() }
    }

    override suspend fun updateRequestSignatureBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val dto: SignInKioskUpdateDto = RequestSignatureBeforeSignInOrSignOutDto(active = active)
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        if (result is HttpOk) {
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        return result.toResult { it.toSignInKiosk() }
    }

    override suspend fun updateRequestSelfiePhotoBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val dto: SignInKioskUpdateDto = RequestSelfiePhotoBeforeSignInOrSignOutDto(active = active)
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        if (result is HttpOk) {
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        return result.toResult { it.toSignInKiosk() }
    }

    override suspend fun updateAuthorizeParentsToConnectManually(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        val dto: SignInKioskUpdateDto = AuthorizeParentsToConnectManuallyDto(active = active)
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        if (result is HttpOk) {
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        return result.toResult { it.toSignInKiosk() }
    }

    override suspend fun updateShowMessageOnSignIn(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration> {
        // Active flag and message travel together in one request, so turning the message off still
        // sends the current text.
        val dto: SignInKioskUpdateDto = ShowMessageOnSignInDto(
            active = configuration.active,
            message = configuration.message
        )
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        if (result is HttpOk) {
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        return result.toResult { it.toSignInKiosk() }
    }

    override suspend fun updateShowMessageOnSignOut(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration> {
        val dto: SignInKioskUpdateDto = ShowMessageOnSignOutDto(
            active = configuration.active,
            message = configuration.message
        )
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        if (result is HttpOk) {
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        return result.toResult { it.toSignInKiosk() }
    }
}
