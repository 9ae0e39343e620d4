package com.ralmelor.bc.dao.childcares

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration.ParentsPinCodeKind
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration.TouchlessSignInKind
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.NewsFeedDocumentDto
import com.ralmelor.bc.repository.childcares.dto.NewsFeedRecipent
import com.ralmelor.bc.repository.childcares.dto.NewsFeedTextDto
import com.ralmelor.bc.repository.childcares.dto.PinCodeSignInForParentsDto
import com.ralmelor.bc.repository.childcares.dto.TouchlessSignInDto
import com.ralmelor.bc.repository.http.HttpOk
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Writes go to the backend first and reach the local repository only on success, so the local copy
 * never holds a value the backend rejected.
 */
class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
    private val backendZonedDateTimeFormatter: DateTimeFormatter
) : IChildcareDAO {

    override suspend fun updatePinCodeSignInForParents(
        childcareId: Long,
        configuration: ParentsPinCodeConfiguration
    ): Result<SignInKioskConfiguration> {
        return childcareHTTPRepository
            .updateSignInKiosk(
                childcareId,
                PinCodeSignInForParentsDto(
                    active = configuration.active,
                    pinCodeSignInKind = when (configuration.kind) {
                        // The backend takes the kind as a lowercase string; a null kind is sent as
                        // null rather than as a default value.
                        ParentsPinCodeKind.AUTOMATIC -> "automatic"
                        ParentsPinCodeKind.MANUAL -> "manual"
                        null -> null
                    }
                )
            )
            .also {
                // The local sign-in kiosk copy is overwritten only when the backend accepts the
                // change, so a failed update leaves the cached configuration as it was.
                if (it is HttpOk) {
                    childcareLocalRepository.addSignInKiosk(childcareId, it.body)
                }
            }
            .toResult { toSignInKiosk() }
    }

    override suspend fun updateTouchlessSignIn(
        childcareId: Long,
        configuration: TouchlessSignInConfiguration
    ): Result<SignInKioskConfiguration> {
        // This uses the same endpoint and cache entry as the PIN code update; only the DTO type
        // decides which setting changes.
        return childcareHTTPRepository
            .updateSignInKiosk(
                childcareId,
                TouchlessSignInDto(
                    active = configuration.active,
                    acknowledgementKind = when (configuration.kind) {
                        TouchlessSignInKind.DIGITAL -> "digital"
                        TouchlessSignInKind.PRINT -> "print"
                        null -> null
                    }
                )
            )
            .also {
                if (it is HttpOk) {
                    childcareLocalRepository.addSignInKiosk(childcareId, it.body)
                }
            }
            .toResult { toSignInKiosk() }
    }

    // Local copy first; otherwise fetched from the backend and cached locally.
    override suspend fun getSummaryEmail(childcareId: Long): SummaryEmail? = childcareId.onValidOrNull {
        (
            childcareLocalRepository.getSummaryEmail(childcareId)
                ?: childcareHTTPRepository
                    .getSummaryEmail(childcareId)
                    ?.also { summaryEmail ->
                        childcareLocalRepository.addSummaryEmail(childcareId, summaryEmail)
                    }
            )?.let { it.toSummaryEmail() }
    }

    override suspend fun updateSummaryEmail(childcareId: Long, summaryEmail: SummaryEmail): Result<SummaryEmail> =
        childcareHTTPRepository
            .updateSummaryEmail(childcareId, summaryEmail.toDto())
            .also {
                // The cache stores the returned body, not the submitted summary email, so it holds
                // whatever the backend saved.
                if (it is HttpOk) {
                    childcareLocalRepository.addSummaryEmail(childcareId, it.body)
                }
            }
            .toResult { toSummaryEmail() }

    override suspend fun postTextMessageOnTimeline(
        childcareId: Long,
        message: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit> {
        // Timeline posts are not cached locally; the response body is discarded and only success
        // or failure is reported.
        return childcareHTTPRepository
            .postTextMessageOnTimeline(childcareId, NewsFeedTextDto(NewsFeedRecipent(rooms), message, date.format(backendZonedDateTimeFormatter)))
            .toResult {}
    }

    override suspend fun postDocumentMessageOnTimeline(
        childcareId: Long,
        title: String,
        note: String,
        document: Uri,
        documentName: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit> {
        // The date is formatted with the injected backend formatter so the server receives the
        // zone offset it expects.
        return childcareHTTPRepository
            .postDocumentMessageOnTimeline(childcareId, document, documentName, NewsFeedDocumentDto(NewsFeedRecipent(rooms), title, note, date.format(backendZonedDateTimeFormatter)))
            .toResult {}
    }

}
