/*
 * Turns user calls to the HTTP and local repositories into domain results: login and two-factor
 * outcomes, the user, their privileges and the childcare home data. The three Flow getters share
 * one pattern. They read the cached state and emit it when it is valid or expired. For expired or
 * missing entries they call the server, store what comes back locally and emit the mapped value.
 * The emitOnFailure flag decides whether a failed call ends the flow with a null or with nothing,
 * and every catch rethrows cancellation so collectors can stop a flow mid-fetch.
 */
package com.ralmelor.bc.dao.users

import com.ralmelor.bc.business.user.model.Authentication
import com.ralmelor.bc.business.user.model.AuthenticationFailure
import com.ralmelor.bc.business.user.model.AuthenticationFinal
import com.ralmelor.bc.business.user.model.AuthenticationSuccess
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactorMobile
import com.ralmelor.bc.business.user.model.AuthenticationTwoFactorNewCountry
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.business.user.model.UserRole
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.cache.dataOrNull
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.users.UserHTTPRepository
import com.ralmelor.bc.repository.users.UserLocalRepository
import com.ralmelor.bc.repository.users.dto.Authentication2FAVerificationDto
import com.ralmelor.bc.repository.users.dto.Authentication2faDto
import com.ralmelor.bc.repository.users.dto.AuthenticationDto
import com.ralmelor.bc.repository.users.dto.AuthenticationSuccessDto
import com.ralmelor.bc.repository.users.dto.FunnelEventDto
import com.ralmelor.bc.repository.users.dto.UserDto
import com.ralmelor.bc.repository.users.dto.UserPrivilegesDto
import com.ralmelor.bc.utils.BCUtils
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Implements IUserDAO on top of one remote and one local repository, both injected. The only state
 * it holds itself is the date formatter.
 */
class UserDAO @Inject constructor(
    private val userHTTPRepository: UserHTTPRepository,
    private val userLocalRepository: UserLocalRepository
) : IUserDAO {

    /**
     * Reads the backend's date-and-time strings for trialEndDate; LocalDate.parse keeps only the
     * date fields, and a string without the time part throws DateTimeParseException.
     */
    private val backendDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * A success DTO yields its key. A two-factor DTO yields the mobile or new-country state
     * carrying its id, but only for the exact modes "mobile" and "country". Any other mode, or a
     * null response, is reported as AuthenticationFailure.
     */
    override suspend fun authenticate(login: String?, password: String?): Authentication {
        val authenticationDto = userHTTPRepository.authenticate(AuthenticationDto(login, password))
        return when (authenticationDto) {
            is AuthenticationSuccessDto -> AuthenticationSuccess(authenticationDto.key)
            is Authentication2faDto -> when (authenticationDto.mode) {
                "mobile" -> AuthenticationTwoFactorMobile(authenticationDto.id)
                "country" -> AuthenticationTwoFactorNewCountry(authenticationDto.id)
                else -> AuthenticationFailure
            }

            null -> AuthenticationFailure
        }
    }

    /**
     * Sends only the locale's language code, so a French-France locale sends "fr", and a null
     * locale sends null. Any successful body is discarded and mapped to Unit.
     */
    override suspend fun updateStatusTranslationLanguage(language: Locale?): Result<Unit> =
        userHTTPRepository.updateStatusTranslationLanguage(language?.language)
            .toResult { Unit }

    /**
     * A null verification response becomes AuthenticationFailure, so a rejected code and an empty
     * reply look the same to the caller.
     */
    override suspend fun verify2FA(login: String?, code: String?): AuthenticationFinal {
        val verifyDto =
            userHTTPRepository.verify2fa(Authentication2FAVerificationDto(login, code))
        return if (verifyDto != null) {
            AuthenticationSuccess(verifyDto.key)
        } else {
            AuthenticationFailure
        }
    }

    /**
     * Fire-and-forget: whatever the repository returns is ignored.
     */
    override suspend fun resend2FA(id: String?) {
        userHTTPRepository.resend2fa(id)
    }

    /**
     * Collectors get at most two values: the cached user, then the fresh one. For an expired
     * entry, a failed refresh emits nothing, so the stale value stays the last one. For a missing
     * entry, a failure emits null, so the collector always receives exactly one value.
     */
    override fun getByIdFlow(userId: Long): Flow<User?> = flow {
        // Emit cached data immediately, then refresh from network if needed
        when (val cached = userLocalRepository.getUserState(userId)) {
            is CachedData.Valid -> {
                emit(cached.data.toUser())
            }
            is CachedData.Expired -> {
                // Emit stale data first
                emit(cached.data.toUser())
                // Then refresh from network
                fetchUserRemote(userId, emitOnFailure = false)
            }
            is CachedData.NotFound -> {
                // No cache, fetch from network
                fetchUserRemote(userId, emitOnFailure = true)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Declared on FlowCollector so it can emit straight into the calling flow. emitOnFailure
     * controls whether both exceptions and HttpError end in a null emission.
     */
    private suspend fun FlowCollector<User?>.fetchUserRemote(
        userId: Long,
        emitOnFailure: Boolean
    ) {
        val response = try {
            userHTTPRepository.getById(userId)
        } catch (t: Throwable) {
            // Cancellation must propagate rather than be logged and swallowed, or the flow would
            // keep running after its collector stopped.
            if (t is CancellationException) throw t
            BCUtils.log(Level.WARNING, "DAO Flow remote KO (user)", t)
            if (emitOnFailure) emit(null)
            return
        }
        when (response) {
            is HttpOk -> {
                val userDto = response.body
                // The user is saved before it is emitted, so later cache reads, including
                // isUserInTrial, see the fresh copy.
                userLocalRepository.addUser(userDto)
                emit(userDto.toUser())
            }
            is HttpError -> if (emitOnFailure) emit(null)
        }
    }

    /**
     * Unlike the user and onboarding flows, a missing cache entry also passes emitOnFailure =
     * false. A failed or null fetch then completes the flow without emitting anything.
     */
    override fun getPrivilegesFlow(userId: Long, childcareId: Long): Flow<UserPrivileges?> = flow {
        when (val cached = userLocalRepository.getUserPrivilegesState(userId, childcareId)) {
            is CachedData.Valid -> emit(cached.data.toUserPrivileges(userId))
            is CachedData.Expired -> {
                emit(cached.data.toUserPrivileges(userId))
                fetchPrivilegesRemote(userId, childcareId, emitOnFailure = false)
            }
            is CachedData.NotFound -> {
                fetchPrivilegesRemote(userId, childcareId, emitOnFailure = false)
            }
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun FlowCollector<UserPrivileges?>.fetchPrivilegesRemote(
        userId: Long,
        childcareId: Long,
        emitOnFailure: Boolean
    ) {
        val privileges = try {
            val privilegesDto = userHTTPRepository.getPrivileges(childcareId)
            if (privilegesDto != null) {
                // Only a non-null DTO is cached, and it is stored through copy(userId) rather than
                // as received.
                userLocalRepository.addPrivilege(privilegesDto.copy(userId))
            }
            // Mapping suspends because the trial flag is read from the user cache.
            privilegesDto?.toUserPrivileges(userId)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            BCUtils.log(Level.WARNING, "DAO Flow remote KO (privileges)", t)
            if (emitOnFailure) emit(null)
            return
        }
        // A null result is emitted only when emitOnFailure is set; otherwise the flow adds no
        // value.
        if (privileges != null || emitOnFailure) emit(privileges)
    }

    /**
     * Emits the raw home DTO without mapping: cached first, then the refreshed one for expired
     * entries, or a single fetched value (possibly null) when nothing is cached.
     */
    override fun getChildcareOnboardingFlow(userId: Long): Flow<IHomeDto?> = flow {
        when (val cached = userLocalRepository.getAdminChildcareHomeState(userId)) {
            is CachedData.Valid -> emit(cached.data)
            is CachedData.Expired -> {
                emit(cached.data)
                fetchOnboardingRemote(userId, emitOnFailure = false)
            }
            is CachedData.NotFound -> fetchOnboardingRemote(userId, emitOnFailure = true)
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun FlowCollector<IHomeDto?>.fetchOnboardingRemote(
        userId: Long,
        emitOnFailure: Boolean
    ) {
        val onboarding = try {
            val home = userHTTPRepository.getMyChildcareHome(userId)
            home?.let { userLocalRepository.addOnboarding(userId, it) }
            home
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            BCUtils.log(Level.WARNING, "DAO Flow remote KO (childcareOnboarding)", t)
            if (emitOnFailure) emit(null)
            return
        }
        if (onboarding != null || emitOnFailure) emit(onboarding)
    }

    override suspend fun createUser(
        email: String?,
        displayName: String?,
        password: String?
    ): JSONObject {
        // Null arguments are sent as empty strings. An HttpError becomes an IOException carrying
        // its log, or "Network error" when the log is null. A success body is parsed as a
        // JSONObject, which throws JSONException if it is not a JSON object.
        return when (val response =
            userHTTPRepository.createUser(email.orEmpty(), displayName.orEmpty(), password.orEmpty())) {
            is HttpError -> throw IOException(response.log ?: "Network error")
            is HttpOk -> JSONObject(response.body)
        }
    }

    override suspend fun clearOnboardingCache(id: Long) {
        userLocalRepository.clearOnboarding(id)
    }
    override suspend fun clearUserCache(id: Long) {
        userLocalRepository.clearUser(id)
    }

    override suspend fun sendFunnelEvent(
        sessionId: String,
        event: String,
        email: String?,
        userId: Long?,
        lang: String
    ) {
        // Any Throwable other than cancellation from sending the funnel event is swallowed, so the
        // event is best-effort and never fails the caller.
        try {
            userHTTPRepository.sendFunnelEvent(
                FunnelEventDto(sessionId, event, email, userId, lang, "android", "dc")
            )
        } catch (ignored: Throwable) {
            if (ignored is CancellationException) throw ignored
        }
    }

    override suspend fun updateFromServer() {
        val userDto = userHTTPRepository.updateUserFromServer()
        // A null reply leaves the active user unchanged. Otherwise the reply is wrapped in a
        // JSONObject and handed to BCUser for saving.
        if (userDto != null) BCUser.setAndSaveActiveUser(JSONObject(userDto))
    }

    /**
     * Copies the fields one for one. Only trialEndDate is converted, and a malformed value throws
     * from LocalDate.parse instead of becoming null.
     */
    private fun UserDto.toUser(): User {
        return User(
            id = this.id,
            staffId = this.staffId,
            name = this.name,
            email = this.email,
            trialEndDate = this.trialEndDate?.let { trialEndDate ->
                LocalDate.parse(
                    trialEndDate,
                    backendDateTimeFormatter
                )
            },
            overdue = this.overdue,
            subscriptionCode = this.subscriptionCode,
            accountId = this.accountId,
            priceM = this.priceM,
        )
    }

    /**
     * Unknown privilege strings are dropped by mapNotNull, and an unknown role string gives a null
     * role. Both keep the mapping from failing when the server adds new values.
     */
    private suspend fun UserPrivilegesDto.toUserPrivileges(userId: Long): UserPrivileges {
        return UserPrivileges(
            privileges = privileges.mapNotNull { it.toPrivilege() }.toMutableList(),
            role = when (role) {
                "ROLE_CHILDCARE_ADMINISTRATOR" -> UserRole.CHILDCARE_ADMINISTRATOR
                "ROLE_EDUCATION_ADMINISTRATOR" -> UserRole.EDUCATION_ADMINISTRATOR
                "ROLE_TEACHER" -> UserRole.TEACHER
                "ROLE_SUBSCRIPTION_ADMINISTRATOR" -> UserRole.SUBSCRIPTION_ADMINISTRATOR
                "ROLE_FINANCE_ADMINISTRATOR" -> UserRole.FINANCE_ADMINISTRATOR
                else -> null
            },
            isInTrial = isUserInTrial(userId)
        )
    }

    /**
     * True whenever the cached user has any trialEndDate, with no comparison to today. An expired
     * trial date still counts, and an uncached user gives false.
     */
    private suspend fun isUserInTrial(userId: Long): Boolean {
        val getById = userLocalRepository.getUserState(userId).dataOrNull
        return getById?.trialEndDate != null
    }

    /**
     * Matching is exact and case-sensitive, so "Send-SMS" maps to null and is filtered out by the
     * caller.
     */
    private fun String.toPrivilege(): Privilege? {
        return when (this) {
            "access-subscription-menus-edition" -> Privilege.SUBSCRIPTION_MENUS_EDITION
            "edit-calendar-subscription-menus" -> Privilege.SUBSCRIPTION_MENUS_CALENDAR_EDITION
            "access-parent-billing" -> Privilege.ACCESS_PARENT_BILLING
            "access-parent-billing-reports" -> Privilege.ACCESS_PARENT_BILLING_REPORTS
            "edit-billing-program" -> Privilege.EDIT_BILLING_PROGRAM
            "add-one-time-charge" -> Privilege.ADD_ONE_TIME_CHARGE
            "delete-invoices" -> Privilege.DELETE_INVOICES
            "access-immunization" -> Privilege.ACCESS_IMMUNIZATION
            "view-children-status" -> Privilege.VIEW_CHILDREN_STATUS
            "access-attendance" -> Privilege.ACCESS_ATTENDANCE
            "access-staff" -> Privilege.ACCESS_STAFF
            "access-staff-security" -> Privilege.ACCESS_STAFF_SECURITY
            "access-staff-payroll" -> Privilege.ACCESS_STAFF_PAYROLL
            "view-timecard" -> Privilege.VIEW_TIMECARD
            "access-learning" -> Privilege.ACCESS_LEARNING
            "edit-childcare-settings" -> Privilege.EDIT_CHILDCARE_SETTINGS
            "manage-dailyconnect-subscription" -> Privilege.MANAGE_DAILYCONNECT_SUBSCRIPTION
            "send-sms" -> Privilege.SEND_SMS
            "access-comment-feature" -> Privilege.ACCESS_COMMENT_FEATURE
            "view-subscription-admin-info" -> Privilege.VIEW_SUBSCRIPTION_ADMIN_INFO
            "access-enrollment" -> Privilege.ACCESS_ENROLLMENT
            else -> null
        }
    }
}
