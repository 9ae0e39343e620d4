/*
 * Loads and saves childcare data (childcares, rooms, staff, parents, children, settings, sign-in
 * kiosk, summary email, security settings) through a remote HTTP repository and a local cache
 * repository. Most reads try the local cache first and fall back to HTTP, writing the fetched
 * value back for some types. The Flow readers emit cached data and then refresh it when the cache
 * reports it expired. Writes go to HTTP first, and only on an OK response is the cache updated
 * from the response body or cleared so the next read refetches. Private extension functions map
 * between wire DTOs and domain models, and ids that are not positive skip all repository access.
 */
package com.ralmelor.bc.dao.childcares

import android.content.Context
import android.net.Uri
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.AustralianAddress
import com.ralmelor.bc.business.childcares.model.CanadianAddress
import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.business.childcares.model.ChildParent
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.childcares.model.ChildcareBankAccount
import com.ralmelor.bc.business.childcares.model.ChildcareInvoiceRemindersSettings
import com.ralmelor.bc.business.childcares.model.ChildcareNotificationConfiguration
import com.ralmelor.bc.business.childcares.model.ChildcarePaymentSettings
import com.ralmelor.bc.business.childcares.model.ChildcareSecuritySettings
import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.ColumbianAddress
import com.ralmelor.bc.business.childcares.model.CustomField
import com.ralmelor.bc.business.childcares.model.FrenchAddress
import com.ralmelor.bc.business.childcares.model.GenericAddress
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.IPhone
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.InvitationLevel
import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.business.childcares.model.MexicanAddress
import com.ralmelor.bc.business.childcares.model.NextInvoice
import com.ralmelor.bc.business.childcares.model.OnlinePaymentEnrollmentSettings
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration.ParentsPinCodeKind
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.ShowMessageOnSignConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.StaffChildcarePrivilege
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.business.childcares.model.SummaryEmailActive
import com.ralmelor.bc.business.childcares.model.SummaryEmailInactive
import com.ralmelor.bc.business.childcares.model.SummaryEmailTo
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerAtHour
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerOnSignOut
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration.TouchlessSignInKind
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.business.childcares.model.UKAddress
import com.ralmelor.bc.business.childcares.model.USAddress
import com.ralmelor.bc.business.childcares.settings.AdminNotifPrefSlot
import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformation
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.dao.users.IUserDAO
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.billing.dto.BillingSettingsPaymentReminderDto
import com.ralmelor.bc.repository.billing.dto.SettingsUpdateDto
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.AustralianAddressDto
import com.ralmelor.bc.repository.childcares.dto.AuthorizeParentsToConnectManuallyDto
import com.ralmelor.bc.repository.childcares.dto.CanadianAddressDto
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareNotificationConfigurationDto
import com.ralmelor.bc.repository.childcares.dto.ChildcarePaymentSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareTaxAndReportsConfigurationDto
import com.ralmelor.bc.repository.childcares.dto.ClassesMessageRecipientDto
import com.ralmelor.bc.repository.childcares.dto.ColumbianAddressDto
import com.ralmelor.bc.repository.childcares.dto.CreateRoomDto
import com.ralmelor.bc.repository.childcares.dto.CreateStaffDto
import com.ralmelor.bc.repository.childcares.dto.FrenchAddressDto
import com.ralmelor.bc.repository.childcares.dto.GenericAddressDto
import com.ralmelor.bc.repository.childcares.dto.GenericPhoneDto
import com.ralmelor.bc.repository.childcares.dto.IAddressDto
import com.ralmelor.bc.repository.childcares.dto.IPhoneDto
import com.ralmelor.bc.repository.childcares.dto.MessageDto
import com.ralmelor.bc.repository.childcares.dto.MexicanAddressDto
import com.ralmelor.bc.repository.childcares.dto.NewsFeedDocumentDto
import com.ralmelor.bc.repository.childcares.dto.NewsFeedRecipent
import com.ralmelor.bc.repository.childcares.dto.NewsFeedTextDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.PerUserNotifPrefSlotDto
import com.ralmelor.bc.repository.childcares.dto.PhoneDto
import com.ralmelor.bc.repository.childcares.dto.PinCodeSignInForParentsDto
import com.ralmelor.bc.repository.childcares.dto.PinCodeSignInForTeachersDto
import com.ralmelor.bc.repository.childcares.dto.RequestSelfiePhotoBeforeSignInOrSignOutDto
import com.ralmelor.bc.repository.childcares.dto.RequestSignatureBeforeSignInOrSignOutDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.RoomUpdateDto
import com.ralmelor.bc.repository.childcares.dto.ShowMessageOnSignInDto
import com.ralmelor.bc.repository.childcares.dto.ShowMessageOnSignOutDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskUpdateDto
import com.ralmelor.bc.repository.childcares.dto.StaffChildcarePrivilegeDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailActiveDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailInactiveDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenAtHourDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenOnSignOutDto
import com.ralmelor.bc.repository.childcares.dto.TeachersMessageRecipientDto
import com.ralmelor.bc.repository.childcares.dto.TestMessageRecipientDto
import com.ralmelor.bc.repository.childcares.dto.TouchlessSignInDto
import com.ralmelor.bc.repository.childcares.dto.UKAddressDto
import com.ralmelor.bc.repository.childcares.dto.USAddressDto
import com.ralmelor.bc.repository.childcares.dto.UpdateChildcareDto
import com.ralmelor.bc.repository.childcares.dto.UpdateCommonLoginDto
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.Currency
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.logging.Level
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Hilt injects all four dependencies. The context is used only to reach the image loader in
 * cleanStaffImageCache, and userDAO only to turn a childcare's common-login user id into an email
 * in toChildcare.
 */
class ChildcareDAO @Inject constructor(
    @ApplicationContext
    private val context: Context,
    internal val childcareHTTPRepository: ChildcareHTTPRepository,
    internal val childcareLocalRepository: ChildcareLocalRepository,
    private val userDAO: IUserDAO
) : IChildcareDAO {

    /**
     * Built lazily, so the server URL is read from BCPreferences on first use and not when the DAO
     * is constructed. The staff id is appended to it in toAdmin, toTeacher and
     * cleanStaffImageCache, and the purge there only works because it rebuilds exactly the same
     * string.
     */
    private val staffPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&staff="
    }
    /**
     * The parent id is appended to it for every parent and every child's parent link, whether or
     * not a photo exists.
     */
    private val parentPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&parent="
    }
    /**
     * Unlike the staff and parent URLs, this one gets the child's photoId appended, not the child
     * id, and only when photoId is non-null.
     */
    private val kidPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&index=1&kid="
    }

    /**
     * Used to format timeline post dates. The Z pattern letter writes the numeric zone offset
     * without a colon, for example +0200.
     */
    private val backendZonedDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())

    /**
     * Parses child birthdates in toChild. A value not in year-month-day form makes LocalDate.parse
     * throw, which fails the whole child mapping.
     */
    private val birthdayDateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())

    // Emits the cached childcares, then refreshes from the server when the cache is expired or missing
    override fun getChildcaresFlow(): Flow<List<Childcare>?> = flow {
        // A Valid cache emits once. An Expired cache emits the stale list and then possibly a
        // fresh one, so it can emit twice. NotFound emits only the remote outcome. A caller using
        // first() therefore gets the cached list whenever one exists.
        when (val result = childcareLocalRepository.getChildcaresState()) {
            is CachedData.Valid -> emit(result.data.map { it.toChildcare() })
            is CachedData.Expired -> {
                // Stale data is emitted before the network call so the UI is not blocked by it.
                emit(result.data.map { it.toChildcare() })
                // emitOnFailure is false here so a failed refresh does not replace the stale list
                // the collector already has with null.
                fetchChildcaresRemote(false)
            }
            is CachedData.NotFound -> fetchChildcaresRemote(true)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches the list of childcares from distant server.
     * Retrieved list is cached in local database.
     * Emits null if the list from distant server couldn't be retrieved and [emitOnFailure] is `true`.
     */
    private suspend fun FlowCollector<List<Childcare>?>.fetchChildcaresRemote(emitOnFailure: Boolean) {
        // Exceptions from the HTTP call, the cache write and the mapping all end up in onFailure.
        // A null from HTTP instead makes the block return null, which is emitted only when
        // emitOnFailure is set.
        runCatching {
            // When the server returns nothing, the cache is left untouched rather than replaced
            // with an empty list.
            val apiChildcares = childcareHTTPRepository.getChildcares() ?: return@runCatching null
            // The cache is replaced before mapping, so a mapping failure (such as an unknown
            // currency code) still leaves the fresh data stored.
            childcareLocalRepository.replaceChildcares(apiChildcares)
            apiChildcares.map { apiChildcare -> apiChildcare.toChildcare() }
        }.onSuccess { localChildcares ->
            if (localChildcares != null || emitOnFailure) emit(localChildcares)
        }.onFailure { failure ->
            // Rethrow cancellation
            if (failure is CancellationException) throw failure
            // Cancellation was rethrown above, so only real failures are logged here.
            BCUtils.log(Level.WARNING, "DAO Flow remote KO (childcares)", failure)
            // On the NotFound path the collector has had nothing yet, so it gets an explicit null
            // to end its wait.
            if (emitOnFailure) emit(null)
        }
    }

    override suspend fun addAbsence(
        childcareId: Long,
        kidId: Long,
        start: LocalDate,
        end: LocalDate,
        note: String,
        withTime: Boolean,
        fromTime: Long?,
        toTime: Long?,
    ): Result<Unit> {
        // Dates are sent as six digits: two-digit year, month, then day. The same pattern is
        // applied to both start and end.
        val formatter = DateTimeFormatter.ofPattern("yyMMdd")
        val dateStart = start.format(formatter)
        val dateEnd = end.format(formatter)
        // fromTime and toTime are passed through unchanged and may be null even when withTime is
        // true. The body is discarded and a success maps to Unit.
        return childcareHTTPRepository.addAbsence(
            childcareId,
            kidId,
            dateStart,
            dateEnd,
            note,
            withTime,
            fromTime,
            toTime,
        ).toResult { }
    }

    /**
     * For an id of zero or below no request is made. The caller gets a placeholder for that id
     * with -1 in every count and amount and empty lists, so -1 is the value to check for.
     */
    override suspend fun getChildcareInformation(
        childcareId: Long,
        nbPendingApprovals: Boolean,
        signedInTeachers: Boolean,
        signedInKids: Boolean,
        signedInKidsPerRooms: Boolean,
        signedInTeachersPerRooms: Boolean,
        monthIncome: Boolean,
        paymentOverdue: Boolean,
        overduedInvoices: Boolean,
        invitationsToSend: Boolean,
    ): AdminChildcareChildcareInformation =
        childcareId.onValidOrElse(
            AdminChildcareChildcareInformation(
                childcareId,
                -1,
                -1,
                -1,
                emptyList(),
                emptyList(),
                -1.0,
                -1.0,
                -1,
                -1,
            ),
        ) {
            // The flags are forwarded unchanged, but nbPendingApprovals comes before childcareId
            // here, unlike in this method's own signature.
            collectChildcareInformation(
                nbPendingApprovals,
                childcareId,
                signedInTeachers,
                signedInKids,
                signedInKidsPerRooms,
                signedInTeachersPerRooms,
                monthIncome,
                paymentOverdue,
                overduedInvoices,
                invitationsToSend,
            )
        }

    /**
     * Tries three sources in order: the single cached childcare, then the cached list, then the
     * HTTP list, searched by id. A list fetched here over HTTP is not written back to the cache,
     * and no match returns null.
     */
    override suspend fun getChildcare(id: Long): Childcare? =
        id.onValidOrNull {
            (childcareLocalRepository.getChildcare(id) ?: childcareLocalRepository.getChildcares().ifNull { childcareHTTPRepository.getChildcares() }?.find { it.id == id })?.toChildcare()
        }

    // =========================================================================
    // Rooms — Flow (stale-while-revalidate)
    // =========================================================================

    override fun getRoomsFlow(childcareId: Long): Flow<List<Room>?> = flow {
        // Same states as getChildcaresFlow. Unlike the childcare flow, a failed refresh always
        // emits null, even after a stale list was emitted.
        when (val cached = childcareLocalRepository.getRoomsState(childcareId)) {
            is CachedData.Valid -> emit(cached.data.map { it.toRoom() })
            is CachedData.Expired -> {
                // The stale rooms are emitted first. The refresh below may then emit a fresh list
                // or null.
                emit(cached.data.map { it.toRoom() })
                // No emitOnFailure flag exists for rooms, so an Expired cache followed by a
                // network error ends with null as the collector's last value.
                fetchRoomsRemote(childcareId)
            }
            is CachedData.NotFound -> fetchRoomsRemote(childcareId)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * getRooms returns a non-null list here, so an empty server answer is cached and emitted as an
     * empty list, not as null.
     */
    private suspend fun FlowCollector<List<Room>?>.fetchRoomsRemote(childcareId: Long) {
        // HTTP, cache replacement and mapping all run inside runCatching, so any exception becomes
        // an emitted null.
        runCatching {
            val rooms = childcareHTTPRepository.getRooms(childcareId)
            // Replaces the whole cached room list for this childcare, dropping rooms the server no
            // longer returns.
            childcareLocalRepository.replaceRooms(childcareId, rooms)
            rooms.map { it.toRoom() }
        }
            .onSuccess { emit(it) }
            .onFailure {
                // Rethrown so that cancelling the collecting coroutine is not swallowed and turned
                // into a null emission.
                if (it is CancellationException) throw it
                // Logged at warning level before the collector is given null below.
                BCUtils.log(Level.WARNING, "DAO Flow remote KO (rooms)", it)
                // Collectors must treat null as "could not load", which is different from an empty
                // list.
                emit(null)
            }
    }

    /**
     * An id of zero or below returns null without touching either repository.
     */
    override suspend fun getRoom(childcareId: Long, roomId: Long): Room? = childcareId.onValidOrNull {
        // A single cached room is tried before anything else, which avoids building the whole
        // list.
        childcareLocalRepository.getRoom(childcareId, roomId)?.toRoom() ?: run {
            // first() stops collecting after the first emission. With an Expired cache it
            // therefore returns the stale list, and the refresh inside the flow does not run. With
            // NotFound it waits for the network, and a failed fetch gives null.
            getRoomsFlow(childcareId).first()?.find { it.id == roomId }
        }
    }

    // =========================================================================
    // Staffs
    // =========================================================================

    override suspend fun getLstStaff(childcareId: Long): List<IStaff> = childcareId.onValidOrEmpty {
        // mapNotNull drops staff whose role label toStaff does not recognise, so the result can be
        // shorter than the cached list.
        getLstStaffDto(childcareId).mapNotNull { it.toStaff() }
    }

    /**
     * Always goes to HTTP and caches nothing. privilegeFilter is passed through unchanged, and
     * staff with unknown roles are dropped.
     */
    override suspend fun getAdminStaffs(childcareId: Long, privilegeFilter: String): List<IStaff> {
        return childcareId.onValidOrEmpty {
            // Staff records are mapped the same way as in getLstStaff.
            childcareHTTPRepository.getAdminStaffs(childcareId, privilegeFilter).mapNotNull { it.toStaff() }
        }
    }


    /** Per-admin notification prefs, each slot's push/email flags mapped from 0/1 to booleans. */
    override suspend fun getPerUserNotifPrefs(
        childcareId: Long,
        adminId: Long
    ): Map<String, AdminNotifPrefSlot> =
        childcareHTTPRepository.getPerUserNotifPrefs(childcareId, adminId)
            .mapValues { (_, slot) ->
                AdminNotifPrefSlot((slot.push ?: 0) != 0, (slot.email ?: 0) != 0)
            }

    /** Sends the per-admin notification prefs, encoding each flag as 0/1. */
    override suspend fun updatePerUserNotifPrefs(
        childcareId: Long,
        targetAdminId: Long,
        prefs: Map<String, AdminNotifPrefSlot>
    ): Result<Unit> =
        childcareHTTPRepository.updatePerUserNotifPrefs(
            childcareId,
            targetAdminId,
            prefs.mapValues { (_, slot) ->
                PerUserNotifPrefSlotDto(
                    if (slot.push) 1 else 0,
                    if (slot.email) 1 else 0
                )
            }
        ).toResult { }

    /**
     * Reuses getStaffDto's cache-then-list lookup. A missing staff or an unrecognised role gives
     * null.
     */
    override suspend fun getStaff(childcareId: Long, staffId: Long): IStaff? = childcareId.onValidOrNull {
        getStaffDto(childcareId, staffId)?.toStaff()
    }

    /** Per-childcare privileges of a staff member: the staff privileges (cached or fetched over HTTP
     * and then cached) matched against the full childcare list. */
    override suspend fun getStaffPrivileges(
        childcareId: Long,
        staffId: Long
    ): List<StaffChildcarePrivilege> = childcareId.onValidOrEmpty {
        // The first emission of the childcares flow is used, so it can be stale, and a null list
        // means every result is empty.
        val allChildcares: List<Childcare> = getChildcaresFlow().first() ?: emptyList()
        // Declared var so that a cache miss can be filled from HTTP below.
        var staffPrivilegesDto: StaffPrivilegesDto? = childcareLocalRepository.getStaffPrivileges(childcareId, staffId)
        if (staffPrivilegesDto == null) {
            // The HTTP repository takes staffId before childcareId, the reverse of the local
            // repository calls around it.
            staffPrivilegesDto = childcareHTTPRepository.getStaffPrivileges(staffId, childcareId)
            // Only a non-null answer is cached, so a null keeps hitting HTTP on later calls.
            staffPrivilegesDto?.let { childcareLocalRepository.addStaffPrivileges(childcareId, staffId, it) }
        }
        // Builds one entry per known childcare, flagged by whether the staff's privilege list
        // contains its id. For example, childcares 1, 2 and 3 with privileges [2] give 1 false, 2
        // true, 3 false. A null privileges list marks all of them false.
        staffPrivilegesDto?.let {
            // The order of the result follows the childcare list, not the privilege list.
            allChildcares.map { childcare ->
                StaffChildcarePrivilege(
                    id = childcare.id,
                    name = childcare.name,
                    hasPrivilege = it.childcares?.any { it.id == childcare.id } ?: false
                )
            }
        } ?: listOf()
    }

    /**
     * Gives null without any lookup when the childcare id is zero or below.
     */
    private suspend fun getStaffDto(childcareId: Long, staffId: Long): StaffDto? = childcareId.onValidOrNull {
        // 1) local cache
        childcareLocalRepository.getStaff(childcareId, staffId)
        // 2) cache miss -> full staff list, looked up by id (no cache write-back here)
            ?: getLstStaffDto(childcareId).firstOrNull { it.id == staffId }
    }

    /**
     * The cached room is removed only after the server confirms, and before the result is
     * converted, so callers see the cache already updated.
     */
    override suspend fun deleteRoom(childcareId: Long, roomId: Long): Result<Unit> =
        childcareHTTPRepository.deleteRoom(childcareId, roomId).also {
            // Any non-OK answer leaves the cache unchanged.
            if (it is HttpOk) {
                /* update cache */
                childcareLocalRepository.deleteRoom(childcareId, roomId)
            }
        }.toResult { }

    /**
     * The server call receives only the staff id. childcareId is used solely to evict the cached
     * entry on success.
     */
    override suspend fun deleteStaff(childcareId: Long, teacherId: Long): Result<Unit> = childcareHTTPRepository.deleteStaff(teacherId)
        .also { if (it is HttpOk) childcareLocalRepository.deleteStaff(childcareId, teacherId) }
        .toResult { }

    /**
     * The room's password goes out in the update DTO, but toRoom always sets it to null, so the
     * returned and cached room never carry a password back.
     */
    override suspend fun updateRoom(childcareId: Long, room: Room, check: Boolean): Result<Room> {
        val dto = room.toUpdateDto()
        // check is forwarded as is. On OK the server's version of the room overwrites the cached
        // one.
        return childcareHTTPRepository.updateRoom(childcareId, room.id, dto, check)
            .also { if (it is HttpOk) childcareLocalRepository.addRoom(childcareId, it.body) }
            .toResult { toRoom() }
    }

    /**
     * Only sends the confirmation request and touches no cache.
     */
    override suspend fun sendUseUserForRoomLoginConfirmation(childcareId: Long, email: String): Result<Unit> = childcareHTTPRepository.sendUseUserForRoomLoginConfirmation(childcareId, email)
        .toResult { }

    /**
     * On success the cached room list for the childcare is replaced with null, so room data tied
     * to the old login is not reused.
     */
    override suspend fun confirmUseUserForRoomLogin(childcareId: Long, email: String, code: String): Result<Unit> = childcareHTTPRepository.confirmUseUserForRoomLogin(childcareId, email, code)
        .also { if (it is HttpOk) childcareLocalRepository.replaceRooms(childcareId, null) }
        .toResult { }

    /**
     * Only the name is set in the update DTO.
     */
    override suspend fun updateChildcare(childcareId: Long, name: String): Result<Unit> {
        // Success is checked after toResult here, and on success all cached childcares are
        // deleted, not just the renamed one.
        val dto = UpdateChildcareDto(name = name)
        return childcareHTTPRepository.updateChildcare(childcareId, dto).toResult { }
            .also { if (it is Success) childcareLocalRepository.deleteChildcares() }
    }

    /**
     * Starts from the stored DTO so that fields the domain object does not hold are kept by copy.
     * Non-teachers are sent allClassrooms true and classrooms null. A staff that cannot be found
     * fails with STAFF_NOT_FOUND and no request is sent.
     */
    override suspend fun updateStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        val staffDto: StaffDto = getStaffDto(childcareId, staff.id)?.copy(
            name = staff.name,
            email = staff.email,
            phone = staff.phone?.toDto(),
            allClassrooms = (staff as? Teacher)?.allClassrooms ?: true,
            classrooms = (staff as? Teacher)?.classrooms?.map { StaffDto.ClassRoomDto(it) },
            role = staff.role.label
        ) ?: return RalmelorFailure(RalmelorError("STAFF_NOT_FOUND"))
        // The server's answer is cached before locations are reconciled, so the staff update stays
        // cached even if the privilege save fails.
        return childcareHTTPRepository.updateStaff(staffDto)
            .also { if (it is HttpOk) childcareLocalRepository.addStaff(childcareId, it.body) }
            .andApplyLocations(childcareId, staff, locations)
    }

    /**
     * Either field can be null and is forwarded as null.
     */
    override suspend fun updateChildcareCommonLogin(childcareId: Long, email: String?, password: String?): Result<Unit> =
        childcareHTTPRepository.updateChildcareCommonLogin(childcareId, UpdateCommonLoginDto(email, password)).let {
            // The common login email is derived in toChildcare from the cached childcare, so the
            // childcare cache is dropped after a change.
            if (it is HttpOk) {
                childcareLocalRepository.deleteChildcares()
            }
            // The result is converted after the cache step, so callers see the cache already
            // cleared.
            it.toResult { }
        }

    /**
     * The DTO takes name, ratio, email, password in that order, which differs from this method's
     * parameter order.
     */
    override suspend fun createRoom(childcareId: Long, name: String, email: String?, password: String?, ratio: Int): Result<Room> =
        childcareHTTPRepository.createRoom(childcareId, CreateRoomDto(name, ratio, email, password)).let {
            // The created room from the response, with its server-assigned id, is added to the
            // cache.
            if (it is HttpOk) {
                childcareLocalRepository.addRoom(childcareId, it.body)
            }
            // The returned room is built from the response, so its password is null.
            it.toResult { toRoom() }
        }

    /**
     * On creation, non-teachers get an empty classroom list, while updateStaff sends null in the
     * same case.
     */
    override suspend fun createStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> =
        childcareHTTPRepository.createStaff(
            CreateStaffDto(
                childcareId = childcareId,
                role = staff.role.label,
                name = staff.name,
                phone = staff.phone?.toDto(),
                email = staff.email,
                allClassrooms = (staff as? Teacher)?.allClassrooms ?: true,
                classrooms = (staff as? Teacher)?.classrooms?.map { CreateStaffDto.CreateTeacherClassRoomDto(it) } ?: emptyList()
            )
        ).let {
            // Only a successful creation is cached. A failure goes on to andApplyLocations, which
            // returns it unchanged.
            if (it is HttpOk) {
                childcareLocalRepository.addStaff(childcareId, it.body)
            }
            // The raw HttpResult is passed on so that andApplyLocations can do the Result
            // conversion in one place.
            it
        }.andApplyLocations(childcareId, staff, locations)

    /**
     * Shared by create and update. It converts the staff response first, then, for roles that span
     * sites, makes the server's childcare privileges match the requested locations.
     */
    private suspend fun HttpResult<StaffDto>.andApplyLocations(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        // The mapped staff must have a known role, because the non-null assertion throws if
        // toStaff returns null.
        val staffResult = toResult { toStaff()!! }
        // A failed staff call is returned as is, and privileges are not touched.
        if (staffResult !is Success) {
            return staffResult
        }
        // This is the staff as the server returned it, so its id is the real one even when the
        // input had none.
        val result = staffResult.result
        // -1 marks an input staff without an id. In that case the coroutine is suspended for 10
        // 000 ms (ten seconds) before privileges are read.
        if (staff.id == -1L) {
            // wait before reading the privileges of a staff member without id
            delay(10_000)
        }
        // Only multisite teachers and childcare administrators have locations. Every other role
        // returns the staff result directly.
        return if ((staff.role == StaffRole.TEACHER_MULTISITE) || (staff.role == StaffRole.ADMINISTRATOR_CHILDCARE)) {
            // The server-side id is used for the privilege calls, not staff.id, which may be -1.
            val id = result.id
            // Privileges are compared as sets of childcare ids, so order and duplicates are
            // ignored. For example, requested [2, 1] against current privileges on 1 and 2 are
            // equal, and no request is sent.
            getStaffPrivileges(childcareId, id).let { currentLocations ->
                if (locations.toSet() == currentLocations.filter { it.hasPrivilege }.map { it.id }.toSet()) {
                    // Nothing changed, so no save request is made.
                    staffResult
                } else {
                    // The whole location list is sent with the role label, each entry carrying
                    // only a childcare id and null.
                    childcareHTTPRepository.saveStaffPrivileges(
                        id,
                        childcareId,
                        StaffPrivilegesDto(staff.role.label, locations.map { StaffChildcarePrivilegeDto(it, null) })
                    ).let {
                        // On success the same privilege DTO is rebuilt and cached, so later
                        // getStaffPrivileges calls read it without HTTP.
                        if (it is HttpOk) {
                            // Cached under the server staff id, matching the key
                            // getStaffPrivileges reads.
                            childcareLocalRepository.addStaffPrivileges(childcareId, id, StaffPrivilegesDto(staff.role.label, locations.map { StaffChildcarePrivilegeDto(it, null) }))
                            // The caller still receives the staff result, not the privilege
                            // response.
                            staffResult
                        } else {
                            // A failed privilege save turns the whole operation into a failure,
                            // even though the staff itself was already saved and cached.
                            it.toResult { error("") }
                        }
                    }
                }
            }
        } else {
            // Roles without locations skip the privilege step.
            staffResult
        }
    }

    /**
     * Same steps as uploadTeacherPhoto: upload, purge the cached image, drop cached staff, then
     * reload.
     */
    suspend fun uploadAdminPhoto(
        childcareId: Long,
        adminId: Long,
        picture: Uri
    ): Result<Unit> {
        // Uses the staff photo endpoint with the admin id.
        val response = childcareHTTPRepository.uploadStaffPhoto(adminId, picture)
        // The caches are touched only after a successful upload.
        if(response is HttpOk) {
            // Removes the old thumbnail from the image loader's caches under the same URL key, so
            // the new photo is fetched.
            cleanStaffImageCache(adminId)
            // Replacing the staff list with null clears it, so the getStaff call below cannot be
            // answered from the old list.
            childcareLocalRepository.replaceStaffs(childcareId, null) // cache invalidation
            // Called only to reload staff data; its return value is discarded.
            getStaff(childcareId, adminId) // cache re-init
        }
        // The empty lambda maps a successful response to Unit.
        return response.toResult {

        }
    }

    /**
     * Same steps as uploadAdminPhoto, keyed on the teacher id.
     */
    suspend fun uploadTeacherPhoto(
        childcareId: Long,
        teacherId: Long,
        picture: Uri
    ): Result<Unit> {
        // Same upload endpoint as for admins.
        val response = childcareHTTPRepository.uploadStaffPhoto(teacherId, picture)
        // The caches are touched only after a successful upload.
        if(response is HttpOk) {
            // Purges the old thumbnail so the teacher's new photo is loaded.
            cleanStaffImageCache(teacherId)
            // Clears the staff list for this childcare before the reload.
            childcareLocalRepository.replaceStaffs(childcareId, null) // cache invalidation
            // Called only to reload; the result is ignored.
            getStaff(childcareId, teacherId) // cache re-init
        }
        // Success becomes Unit and errors pass through.
        return response.toResult {

        }
    }

    /**
     * Reads parents from the cache or from HTTP via getParentsDto, then maps each one with
     * toParent.
     */
    override suspend fun getParents(childcareId: Long): List<Parent> = childcareId.onValidOrEmpty {
        return@onValidOrEmpty getParentsDto(childcareId)
            .map {
                // Each parent gets its children sorted by name and its picture URL built from its
                // id.
                it.toParent()
            }
    }

    /**
     * Replacing with null clears the parents for this childcare, so the next getParents goes to
     * HTTP.
     */
    override suspend fun clearParentsCache(childcareId: Long) {
        childcareLocalRepository.replaceParents(childcareId, null)
    }

    /**
     * Removes every cached child of the childcare, whatever its status.
     */
    override suspend fun clearChildrenCache(childcareId: Long) {
        childcareLocalRepository.removeChildren(childcareId)
    }

    /**
     * A null status means no filter. The statuses are turned into their string names for both the
     * cache and HTTP lookups.
     */
    override suspend fun getChildren(childcareId: Long, status: List<ChildStatus>?): List<Child> = childcareId.onValidOrEmpty {
        return@onValidOrEmpty getChildrenDto(childcareId, status)
            .map { it.toChild() }
    }

    /**
     * A cached child is returned right away.
     */
    override suspend fun getChild(childcareId: Long, childId: Long): Child? = childcareId.onValidOrNull {
        // Stops on the first hit, so no list is loaded.
        childcareLocalRepository.getChild(childcareId, childId)?.let { return@onValidOrNull it.toChild() }
        // Falls back to the unfiltered children list, so the child is found whatever its status.
        val dto = getChildrenDto(childcareId, null).firstOrNull { it.id == childId }
        // Null when the child is in neither source.
        return@onValidOrNull  dto?.let { it.toChild() }
    }

    /**
     * Cached settings return early. Otherwise they are fetched over HTTP.
     */
    override suspend fun getSettings(childcareId: Long): ChildcareSettings? = childcareId.onValidOrNull {
        // Stops on a cache hit, so HTTP is not called.
        childcareLocalRepository.getSettings(childcareId)?.let { return@onValidOrNull it.toChildcareSettings() }
        // The HTTP answer may be null.
        val dto = childcareHTTPRepository.getSettings(childcareId)
        // A null answer is not cached, so the next call retries HTTP.
        if(dto != null) {
            // Stores the fetched settings so the next call is served locally.
            childcareLocalRepository.setSettings(dto)
        }
        // toChildcareSettings takes a nullable receiver and gives null for a null DTO.
        return@onValidOrNull dto.toChildcareSettings()
    }


    /**
     * Writes go to the HTTP repository first, and the local repository is updated from the server's
     * response.
     */
    // Sends the settings to the remote repository and stores the returned settings locally.
    override suspend fun setSettings(
        childcareId: Long,
        name: String?,
        brandedName: String?,
        email: String?,
        phone: Phone?,
        onlyLogoOnInvoice: Boolean?,
        autoSaveNewCharge: Boolean?,
        address: IAddress?,
        customMessageOnInvoice: String?,
        invoicePrefix: String?,
        currency: Currency?,
        latePaymentFeeActive: Boolean?,
        latePaymentFeeAmount: Float?,
        lateFeesAfterXDays: Int?,
        achReturnedFeeActive: Boolean?,
        achReturnedFeeAmount: Float?,
        reminderActive: Boolean?,
        reminderDayBetweenReminders: Int?,
        reminderNumberOfReminders: Int?,
        allowBankAccount: Boolean?,
        allowCreditCard: Boolean?,
        transactionFeeTarget: TransactionFeeTarget?,
        taxId: String?,
        notifyOnlinePayments: Boolean?,
        notifyRefunds: Boolean?,
        notifyFailures: Boolean?,
        notifyScheduled: Boolean?,
        notifyDisputes: Boolean?,
        notifyInvoiceSent: Boolean?,
        notifyInvoiceOverdue: Boolean?,
        notifyRecipientEmails: List<String>?,
        allowCarryOverInvoices: Boolean?,
        allowExtraPayment: Boolean?,
    ): Result<ChildcareSettings> {

        // Any argument left null is sent as null. The payment and notification blocks are omitted
        // as a whole when all their own arguments are null, and the tax block when taxId is null.
        val settingsUpdateDto = SettingsUpdateDto(
            childcareId = childcareId,
            name = name,
            brandedName = brandedName,
            email = email,
            phone = phone?.toDto(),
            onlyLogoOnInvoice = onlyLogoOnInvoice,
            address = address?.toDto(),
            customMessageOnInvoice = customMessageOnInvoice,
            autoSaveNewCharge = autoSaveNewCharge,
            paymentSettings = buildChildcarePaymentSettingsDto(
                transactionFeeTarget = transactionFeeTarget,
                invoicePrefix = invoicePrefix,
                currency = currency,
                latePaymentFeeActive = latePaymentFeeActive,
                lateFeesAfterXDays = lateFeesAfterXDays,
                latePaymentFeeAmount = latePaymentFeeAmount,
                achReturnedFeeActive = achReturnedFeeActive,
                achReturnedFeeAmount = achReturnedFeeAmount,
                allowCreditCard = allowCreditCard,
                allowBankAccount = allowBankAccount,
                reminderActive = reminderActive,
                reminderDayBetweenReminders = reminderDayBetweenReminders,
                reminderNumberOfReminders = reminderNumberOfReminders,
                allowCarryOverInvoices = allowCarryOverInvoices,
                allowExtraPayment = allowExtraPayment,
            ),
            taxAndReportsConfiguration = taxId?.let {
                // Only the tax id is set in this DTO.
                ChildcareTaxAndReportsConfigurationDto(
                    taxId = it,
                )
            },
            notificationConfiguration = buildChildcareNotificationConfigurationDto(
                notifyOnlinePayments = notifyOnlinePayments,
                notifyDisputes = notifyDisputes,
                notifyInvoiceOverdue = notifyInvoiceOverdue,
                notifyFailures = notifyFailures,
                notifyRefunds = notifyRefunds,
                notifyScheduled = notifyScheduled,
                notifyInvoiceSent = notifyInvoiceSent,
                notifyRecipientEmails = notifyRecipientEmails,
            ),
        )

        // On OK the settings in the response replace the cached ones.
        return childcareHTTPRepository.updateSettings(settingsUpdateDto)
            .onHttpOk {
                // Caches the response only when one is present.
                it.getOrNull()?.let { childcareLocalRepository.setSettings(it) }
            }
            .toResult { it.toChildcareSettings()!! }
    }

    /**
     * Returns null when every argument is null, so the request leaves notification settings out.
     */
    private fun buildChildcareNotificationConfigurationDto(
        notifyOnlinePayments: Boolean?,
        notifyDisputes: Boolean?,
        notifyInvoiceOverdue: Boolean?,
        notifyFailures: Boolean?,
        notifyRefunds: Boolean?,
        notifyScheduled: Boolean?,
        notifyInvoiceSent: Boolean?,
        notifyRecipientEmails: List<String>?
    ): ChildcareNotificationConfigurationDto? {
        // A false value or an empty email list still counts as given. For example, only
        // notifyRefunds = false yields a DTO with refunds false and the rest null.
        val isAnyNotificationConfigurationFieldNotNull = listOfNotNull(
            notifyOnlinePayments,
            notifyDisputes,
            notifyInvoiceOverdue,
            notifyFailures,
            notifyRefunds,
            notifyScheduled,
            notifyInvoiceSent,
            notifyRecipientEmails
        ).isNotEmpty()

        // Returning null keeps the whole notification block out of the request.
        if (!isAnyNotificationConfigurationFieldNotNull) return null

        // The argument names differ from the DTO fields: `notifyInvoiceSent` goes to
        // `invoiceSent` and `notifyInvoiceOverdue` goes to
        // `invoiceOverdue`. Keep this pairing when adding fields.
        return ChildcareNotificationConfigurationDto(
            onlinePayments = notifyOnlinePayments,
            refunds = notifyRefunds,
            failures = notifyFailures,
            scheduled = notifyScheduled,
            disputes = notifyDisputes,
            invoiceSent = notifyInvoiceSent,
            invoiceOverdue = notifyInvoiceOverdue,
            recipientEmails = notifyRecipientEmails
        )
    }

    // Returns null when no setting is given at all.
    private fun buildChildcarePaymentSettingsDto(
        transactionFeeTarget: TransactionFeeTarget?,
        invoicePrefix: String?,
        currency: Currency?,
        latePaymentFeeActive: Boolean?,
        lateFeesAfterXDays: Int?,
        latePaymentFeeAmount: Float?,
        achReturnedFeeActive: Boolean?,
        achReturnedFeeAmount: Float?,
        allowCreditCard: Boolean?,
        allowBankAccount: Boolean?,
        reminderActive: Boolean?,
        reminderDayBetweenReminders: Int?,
        reminderNumberOfReminders: Int?,
        allowCarryOverInvoices: Boolean?,
        allowExtraPayment: Boolean?,
    ): ChildcarePaymentSettingsDto? = if (
        listOfNotNull(
            transactionFeeTarget,
            invoicePrefix,
            currency,
            latePaymentFeeActive,
            lateFeesAfterXDays,
            latePaymentFeeAmount,
            latePaymentFeeActive,
            latePaymentFeeAmount,
            achReturnedFeeActive,
            achReturnedFeeAmount,
            allowCreditCard,
            allowBankAccount,
            reminderActive,
            reminderDayBetweenReminders,
            reminderNumberOfReminders,
            allowExtraPayment,
            allowCarryOverInvoices
        ).isNotEmpty()
    ) {
        // The reminder DTO is always built here, even when all three reminder arguments are null.
        // The currency goes out as its ISO code, for example EUR.
        ChildcarePaymentSettingsDto(
            invoicePrefix = invoicePrefix,
            currency = currency?.currencyCode,
            latePaymentFeeActive = latePaymentFeeActive,
            latePaymentFeeAmount = latePaymentFeeAmount,
            lateFeesAfterXDays = lateFeesAfterXDays,
            reminder = BillingSettingsPaymentReminderDto(
                active = reminderActive,
                dayBetweenReminders = reminderDayBetweenReminders,
                numberOfReminders = reminderNumberOfReminders
            ),
            achReturnedFeeActive = achReturnedFeeActive,
            achReturnedFeeAmount = achReturnedFeeAmount,
            allowCreditCard = allowCreditCard,
            allowBankAccount = allowBankAccount,
            transactionFeeTarget = when (transactionFeeTarget) {
                // A null target leaves the field unset.
                null -> null
                // The wire value is singular, "PARENT", and toChildcareSettings maps it back to
                // PARENTS.
                TransactionFeeTarget.PARENTS -> "PARENT"
                // CHILDCARE goes out as "CHILDCARE" explicitly, so renaming the enum does
                // not change the value sent.
                TransactionFeeTarget.CHILDCARE -> "CHILDCARE"
            },
            allowMergingOfUnpaidInvoices = allowCarryOverInvoices,
            allowExtraPayment = allowExtraPayment
        )
    } else {
        // Null when not one payment argument was given.
        null
    }

    /**
     * The settings cache is cleared on success because settings carry the logo URL, so the next
     * getSettings refetches it.
     */
    override suspend fun setChildcarePhoto(
        childcareId: Long,
        photo: Uri
    ) = childcareHTTPRepository
        .updateChildcarePhoto(childcareId, photo)
        .onHttpOk { childcareLocalRepository.clearSettings(childcareId) }
        .toResult {}

    // Reads the local copy first; otherwise fetches it remotely and stores it locally.
    override suspend fun getBankAccount(childcareId: Long): ChildcareBankAccount? = childcareId.onValidOrNull {
        (childcareLocalRepository.getBankAccount(childcareId)
            ?: childcareHTTPRepository.getBankAccount(childcareId)
                ?.also { childcareLocalRepository.setBankAccount(childcareId, it) })
            ?.toBankAccount()
    }

    /**
     * Cached parents first. On a cache miss the HTTP list is returned; nothing in this method
     * writes it back to the cache.
     */
    private suspend fun getParentsDto(childcareId: Long): List<ParentDto> =
        childcareId.onValidOrEmpty {
            // The HTTP fallback runs only when the cache holds no list for this childcare.
            childcareLocalRepository.getParents(childcareId).ifNull {
                // Called only on a cache miss.
                childcareHTTPRepository.getParents(childcareId)
            }
        }

    /**
     * Both sources get the same status strings, so cached and fetched lists are filtered alike.
     */
    private suspend fun getChildrenDto(
        childcareId: Long,
        status: List<ChildStatus>?
    ): List<ChildDto> = childcareId.onValidOrEmpty {
        // The status names are built separately for the cache call and for the HTTP call.
        childcareLocalRepository.getChildren(childcareId, status?.map { it.toDto() }).ifNull {
            // Reached only when the cache has no matching list.
            childcareHTTPRepository.getChildren(childcareId, status?.map { it.toDto() })
        }
    }

    /**
     * Backs getLstStaff and getStaffDto.
     */
    private suspend fun getLstStaffDto(childcareId: Long): List<StaffDto> =
        childcareId.onValidOrEmpty {
            // The remote fetch runs only when the cache has no list for this childcare.
            childcareLocalRepository.getLstStaff(childcareId).ifNull {
                // A null fetch becomes an empty list, so callers never get null.
                fetchStaffDto(childcareId).orEmpty()
            }
        }

    /**
     * Needs only the user id. Success becomes Unit.
     */
    override suspend fun sendInvitation(userId: Long) = childcareHTTPRepository
        .sendInvitation(userId).toResult { }

    /**
     * An id of zero or below answers false, as if the code were taken, without asking the server.
     */
    override suspend fun isPincodeAvailable(childcareId: Long, pincode: String): Boolean =
        childcareId.onValidOrElse(false) {
            // The server decides whether this pincode is still free for the childcare.
            childcareHTTPRepository.checkPinCodeFree(childcareId, pincode)
        }

    /**
     * Assigns the pincode on the server, then clears and reloads the staff cache.
     */
    override suspend fun assignPincodeForTeacher(
        childcareId: Long,
        teacherId: Long,
        pincode: String
    ): Result<Unit> {
        // Uses the staff endpoint with the teacher id.
        val searchResult = childcareHTTPRepository.assignPinCodeForStaff(childcareId, teacherId, pincode)
        // The caches are touched only when the server accepted the code.
        if (searchResult is HttpOk) {
            // Clears the staff list so the stale pincode is not served.
            childcareLocalRepository.replaceStaffs(childcareId, null)
            // Reloads the staff; the return value is not used.
            getStaff(childcareId,teacherId)
        }
        // Success maps to Unit.
        return searchResult.toResult {  }
    }

    /**
     * Passes straight through and may return null.
     */
    override suspend fun generateRandomPincode(childcareId: Long): String? {
        return childcareHTTPRepository.getRandomPincode(childcareId)
    }

    /**
     * Only the staff id and email are sent. No cache is involved.
     */
    override suspend fun sendPincodeToStaffByEmail(staffId: Long, email: String): Result<Unit> {
        // Success maps to Unit.
        val searchResult = childcareHTTPRepository.sendPincodeToStaffByEmail(staffId, email)
        return searchResult.toResult {  }
    }

    /**
     * Same cache states and emission rules as getChildcaresFlow, applied to the kiosk
     * configuration.
     */
    override fun getSignInKioskFlow(childcareId: Long): Flow<SignInKioskConfiguration?> = flow {
        // The state decides between serving cached data only, serving it and then refreshing, or
        // fetching.
        when (val data = childcareLocalRepository.getSignInKioskState(childcareId)) {
            is CachedData.Valid -> emit(data.data.toSignInKiosk())

            is CachedData.Expired -> {
                // Stale data is shown first.
                emit(data.data.toSignInKiosk())
                // A failed refresh keeps the stale value as the last emission.
                fetchSignInKioskRemote(childcareId, emitOnFailure = false)
            }

            is CachedData.NotFound -> fetchSignInKioskRemote(childcareId, emitOnFailure = true)
        }
    }.flowOn(Dispatchers.IO)

    // Fetches the kiosk remotely and caches it; when emitOnFailure is set, a null
    // result or a failure is emitted as null instead of being skipped.
    private suspend fun FlowCollector<SignInKioskConfiguration?>.fetchSignInKioskRemote(
        childcareId: Long,
        emitOnFailure: Boolean
    ) {
        // The cache is written only for a non-null DTO, and the mapped value is emitted.
        runCatching {
            // May be null when the server returns nothing.
            val dto = childcareHTTPRepository.getSignInKiosk(childcareId)
            // Only non-null answers are cached.
            dto?.let { childcareLocalRepository.addSignInKiosk(childcareId, it) }
            // The returned value is null when the DTO was null.
            dto?.toSignInKiosk()
        }.onSuccess {
            // A null result is emitted only when emitOnFailure is set, that is on the NotFound
            // path.
            if (it != null || emitOnFailure) emit(it)
        }
            .onFailure {
                // Rethrown so cancellation is not reported as a failure.
                if (it is CancellationException) throw it
                // Logged before an optional null.
                BCUtils.log(Level.WARNING, "DAO Flow remote KO (signInKiosk)", it)
                // With NotFound the collector needs an explicit null. With Expired it keeps the
                // stale value.
                if (emitOnFailure) emit(null)
            }
    }


    /**
     * Every kiosk update sends a single-purpose subtype of SignInKioskUpdateDto. The server
     * answers with the whole kiosk configuration, which replaces the cached one.
     */
    override suspend fun updatePinCodeForTeachers(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        // Declared with the base type so that every kiosk update uses the same repository method.
        val dto: SignInKioskUpdateDto = PinCodeSignInForTeachersDto(active = active)
        // Sent first; the cache is touched only on OK.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // The full returned configuration is stored, not just the changed flag.
        if (result is HttpOk) {
            // Keyed by childcare id.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        // Callers get the configuration the server returned, not a locally patched copy.
        return result.toResult { it.toSignInKiosk() }
    }

    /**
     * Same pattern as updatePinCodeForTeachers, with the signature flag.
     */
    override suspend fun updateRequestSignatureBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        // Only the active flag is carried.
        val dto: SignInKioskUpdateDto = RequestSignatureBeforeSignInOrSignOutDto(active = active)
        // Sent first.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // Cached only on OK.
        if (result is HttpOk) {
            // Replaces the cached kiosk configuration.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        // Maps the server's answer.
        return result.toResult { it.toSignInKiosk() }
    }

    /**
     * Same pattern, with the selfie flag.
     */
    override suspend fun updateRequestSelfiePhotoBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        // Only the active flag is carried.
        val dto: SignInKioskUpdateDto = RequestSelfiePhotoBeforeSignInOrSignOutDto(active = active)
        // Sent first.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // Cached only on OK.
        if (result is HttpOk) {
            // Replaces the cached kiosk configuration.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        // Maps the server's answer.
        return result.toResult { it.toSignInKiosk() }
    }

    /**
     * Same pattern, with the manual-connection flag.
     */
    override suspend fun updateAuthorizeParentsToConnectManually(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration> {
        // Only the active flag is carried.
        val dto: SignInKioskUpdateDto = AuthorizeParentsToConnectManuallyDto(active = active)
        // Sent first.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // Cached only on OK.
        if (result is HttpOk) {
            // Replaces the cached kiosk configuration.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }


        // Maps the server's answer.
        return result.toResult { it.toSignInKiosk() }
    }

    /**
     * Sends both the active flag and the message text.
     */
    override suspend fun updateShowMessageOnSignIn(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration> {
        // When read back, toSignInKiosk takes the sign-in message from the showMessageOnSign
        // field.
        val dto: SignInKioskUpdateDto = ShowMessageOnSignInDto(
            active = configuration.active,
            message = configuration.message
        )
        // Sent first.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // Cached only on OK.
        if (result is HttpOk) {
            // Replaces the cached kiosk configuration.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        // Maps the server's answer.
        return result.toResult { it.toSignInKiosk() }
    }

    /**
     * Same as updateShowMessageOnSignIn, for sign-out.
     */
    override suspend fun updateShowMessageOnSignOut(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration> {
        // Read back from the showMessageOnSignOut field.
        val dto: SignInKioskUpdateDto = ShowMessageOnSignOutDto(
            active = configuration.active,
            message = configuration.message
        )
        // Sent first.
        val result = childcareHTTPRepository.updateSignInKiosk(childcareId, dto)
        // Cached only on OK.
        if (result is HttpOk) {
            // Replaces the cached kiosk configuration.
            childcareLocalRepository.addSignInKiosk(childcareId, result.body)
        }

        // Maps the server's answer.
        return result.toResult { it.toSignInKiosk() }
    }


    /**
     * Builds the request inline and caches the response on OK.
     */
    override suspend fun updatePinCodeSignInForParents(
        childcareId: Long,
        configuration: ParentsPinCodeConfiguration
    ): Result<SignInKioskConfiguration> {
        // Same update endpoint as the other kiosk setters.
        return childcareHTTPRepository
            .updateSignInKiosk(
                childcareId,
                PinCodeSignInForParentsDto(
                    active = configuration.active,
                    mode = when (configuration.kind) {
                        // These lowercase strings match what toSignInKiosk parses back.
                        ParentsPinCodeKind.AUTOMATIC -> "automatic"
                        // The manual mode string, parsed back by the same mapping.
                        ParentsPinCodeKind.MANUAL -> "manual"
                        // A null kind sends a null mode.
                        null -> null
                    }
                )
            )
            .also {
                // Cached only on OK.
                if (it is HttpOk) {
                    // The whole returned configuration replaces the cached one.
                    childcareLocalRepository.addSignInKiosk(childcareId, it.body)
                }
            }
            .toResult { toSignInKiosk() }
    }

    /**
     * Same shape as updatePinCodeSignInForParents, for touchless sign-in.
     */
    override suspend fun updateTouchlessSignIn(
        childcareId: Long,
        configuration: TouchlessSignInConfiguration
    ): Result<SignInKioskConfiguration> {
        // Same update endpoint.
        return childcareHTTPRepository
            .updateSignInKiosk(
                childcareId,
                TouchlessSignInDto(
                    active = configuration.active,
                    mode = when (configuration.kind) {
                        // The wire strings match the reading side in toSignInKiosk.
                        TouchlessSignInKind.DIGITAL -> "digital"
                        // The print mode string.
                        TouchlessSignInKind.PRINT -> "print"
                        // A null kind sends a null mode.
                        null -> null
                    }
                )
            )
            .also {
                // Cached only on OK.
                if (it is HttpOk) {
                    // Replaces the cached kiosk configuration.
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

    /**
     * On OK the server's summary email replaces the cached one, and that response is what gets
     * returned.
     */
    override suspend fun updateSummaryEmail(childcareId: Long, summaryEmail: SummaryEmail): Result<SummaryEmail> =
        childcareHTTPRepository
            .updateSummaryEmail(childcareId, summaryEmail.toDto())
            .also {
                // A failed update keeps the old cached value.
                if (it is HttpOk) {
                    // Caches the response body.
                    childcareLocalRepository.addSummaryEmail(childcareId, it.body)
                }
            }
            .toResult { toSummaryEmail() }

    /**
     * Sends a text post to the given rooms.
     */
    override suspend fun postTextMessageOnTimeline(
        childcareId: Long,
        message: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit> {
        // The date is formatted with the offset pattern, and the room ids are wrapped as the
        // recipient.
        return childcareHTTPRepository
            .postTextMessageOnTimeline(childcareId, NewsFeedTextDto(NewsFeedRecipent(rooms), message, date.format(backendZonedDateTimeFormatter)))
            .toResult {}
    }

    /**
     * Uploads the document with a title and a note.
     */
    override suspend fun postDocumentMessageOnTimeline(
        childcareId: Long,
        title: String,
        note: String,
        document: Uri,
        documentName: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit> {
        // The document Uri and its display name go out next to the post DTO. No cache is involved.
        return childcareHTTPRepository
            .postDocumentMessageOnTimeline(childcareId, document, documentName, NewsFeedDocumentDto(NewsFeedRecipent(rooms), title, note, date.format(backendZonedDateTimeFormatter)))
            .toResult {}
    }


    // Childcare operations backed by the HTTP and local childcare repositories.
	override suspend fun sendMessageToClasses(childcareId: Long, message: String, classes: List<Long>, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipients = ClassesMessageRecipientDto(classes), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	/**
	 * The recipient DTO takes no arguments, and dryRun is passed unchanged. The counts come from
	 * the response's sms and email fields.
	 */
	override suspend fun sendMessageToTeachers(childcareId: Long, message: String, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipients = TeachersMessageRecipientDto(), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	/**
	 * Addressed to the single recipient string to, and the counts come back the same way.
	 */
	override suspend fun sendTestMessage(childcareId: Long, message: String, to: String, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipients = TestMessageRecipientDto(to), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	override suspend fun inviteParent(childcareId: Long, email: String, initial: Boolean): Result<Unit> {
		// The local parents entry for this childcare is replaced with null once the invite call
		// returns; the method then returns Success, or a failure when the call gave no answer.
		childcareHTTPRepository.inviteParent(childcareId, email, initial)
				.also { childcareLocalRepository.replaceParents(childcareId, null) }
				?: return RalmelorFailure(RalmelorError("INVITATION_FAILED"))
		// Reached whenever the call above gave an answer.
		return Success(Unit)
	}

	/**
	 * Every parent must have an email, or the non-null assertion throws before any request is
	 * made.
	 */
	override suspend fun inviteAllParents(childcareId: Long, parents: List<Parent>): Result<Unit> {
		// Only the emails are sent. Afterwards the parents cache is replaced with null so that
		// invitation states are reloaded.
		childcareHTTPRepository.inviteAllParents(childcareId, parents.map { it.email!! })
				.also { childcareLocalRepository.replaceParents(childcareId, null) }
				?: return RalmelorFailure(RalmelorError("INVITATION_FAILED"))
		// Reached whenever the call gave an answer.
		return Success(Unit)
	}

	/**
	 * Enrollment state is part of the settings, so the cached settings are cleared on OK.
	 */
	override suspend fun askOnlinePaymentEnrollment(childcareId: Long) : Result<Unit> =
			childcareHTTPRepository.askOnlinePaymentEnrollment(childcareId)
					.onHttpOk { childcareLocalRepository.clearSettings(childcareId) }
					.toResult { }

    // Reads the local copy first; otherwise fetches it remotely and stores it locally.
    override suspend fun getSecuritySettings(childcareId: Long): ChildcareSecuritySettings {
        // An id of zero or below, or no settings from either source, gives a default
        // ChildcareSecuritySettings.
        return childcareId.onValidOrElse(
            onInvalid = ChildcareSecuritySettings()
        ) {

            // Checked before HTTP.
            val localSettings = childcareLocalRepository.getChildcareSecuritySettings(childcareId)

            (localSettings ?: childcareHTTPRepository.getChildcareSecuritySettings(childcareId)?.also {
                // Fetched settings are cached; a null fetch is not.
                childcareLocalRepository.setSecuritySettings(childcareId, it)
            })?.let { dto ->
                val settings = dto.settings
                // Explicit list from the settings, else the ";"-separated ids of the home customization
                val customizeHomePage = settings?.parentsCustomizationForHomePage
                    ?: dto.homeCustomization?.parents?.split(";")?.mapNotNull {
                        // Entries that are not integers are dropped, so "1;x;3" gives [1, 3].
                        runCatching { it.toInt() }.getOrNull()
                    }
                // Positional arguments. Flags stored as "forbidden" or "cannot" are negated, so a
                // missing value means allowed: teachersCannotViewTheirTimeCard null gives true.
                // The fifth value is true only when no explicit home-page list is set, and flags
                // that are not inverted default to false.
                ChildcareSecuritySettings(
                    !(settings?.teachersCannotViewTheirTimeCard ?: false),
                    !(settings?.parentEntriesEditionForbiddenForTeachers ?: false),
                    !(settings?.teachersHomePageCustomizationForbidden ?: false),
                    !(settings?.teachersLabelsCustomizationForbidden ?: false),
                    settings?.parentsCustomizationForHomePage == null,
                    !(dto.videoUploadForbidden ?: false),
                    dto.canSignInKidsFromOtherRooms ?: false,
                    !(settings?.userCannotComment ?: false),
                    !(settings?.teachersCannotUseAiRefine ?: false),
                    settings?.showReadIndicator ?: false,
                    settings?.showKidLateIndicator ?: false,
                    customizeHomePage ?: emptyList(),
                    dto.delayedEntriesVisualizationForParents,
                    settings?.noSignInKioskForRooms ?: false,
                    !(settings?.teachersCannotAddRemoveChild ?: false),
                    settings?.staffCommunication ?: false,
                    !(settings?.parentsCannotEditPersonalInfo ?: false),
                )
            } ?: ChildcareSecuritySettings()
        }
    }

    /**
     * Every null argument stays null in the DTO.
     */
    override suspend fun setSecuritySettings(
        childcareId: Long,
        canSignInKidsFromOtherRooms: Boolean?,
        videoUploadAuthorized: Boolean?,
        parentsCanCustomizeHomePage: Boolean?,
        teachersCanCustomizeHomePage: Boolean?,
        teachersCanCustomizeLabels: Boolean?,
        teachersCanViewTheirTimeCard: Boolean?,
        teachersCanEditParentsEntries: Boolean?,
        delayEntriesVisualizationForParents: Int?,
        canAddComments: Boolean?,
        teachersCanUseAiRefine: Boolean?,
        showReadIndicator: Boolean?,
        showKidLateIndicator: Boolean?,
        roomsCannotActivateSignInKiosk: Boolean?,
        teachersCanAddRemoveChild: Boolean?,
        staffCommunication: Boolean?,
        parentsCanEditPersonalInfo: Boolean?
    ): Result<Unit> {
        // The names of the settings read in getSecuritySettings do not always match these request
        // fields.
        val dto = ChildcareSetSecuritySettingsDto(
            // The API stores these flags inverted; null values stay null.
            parentEntriesEditionForbiddenForTeachers = teachersCanEditParentsEntries?.not(),
            teachersHomePageCustomizationForbidden = teachersCanCustomizeHomePage?.not(),
            teachersLabelsCustomizationForbidden = teachersCanCustomizeLabels?.not(),
            teachersCannotViewTheirTimeCard = teachersCanViewTheirTimeCard?.not(),
            parentsHomePageCustomizationForbidden = parentsCanCustomizeHomePage?.not(),
            videoUploadForbidden = videoUploadAuthorized?.not(),
            canSignInKidsFromOtherRooms = canSignInKidsFromOtherRooms,
            delayedEntriesVisualizationForParents = delayEntriesVisualizationForParents,
            addCommentForbidden = canAddComments?.not(),
            teachersCannotUseAiRefine = teachersCanUseAiRefine?.not(),
            showReadIndicator = showReadIndicator,
            showKidLateIndicator = showKidLateIndicator,
            signInKioskHiddenForRooms = roomsCannotActivateSignInKiosk,
            teachersCannotAddRemoveChild = teachersCanAddRemoveChild?.not(),
            staffCommunication = staffCommunication,
            parentsCannotEditPersonalInfo = parentsCanEditPersonalInfo?.not()
        )
        // The cache is cleared rather than refreshed, so the next getSecuritySettings refetches
        // everything.
        return childcareHTTPRepository.setChildcareSecuritySettings(childcareId, dto)
            .onHttpOk { childcareLocalRepository.clearSecuritySettings(childcareId) }
            .toResult { }
    }

    /**
     * The categories are joined with ";" and the security settings cache is cleared on OK.
     */
    override suspend fun changeParentCustomization(childcareId: Long, categories: List<Int>): Result<Unit> {
        // [2, 5, 7] becomes "2;5;7", the same separator getSecuritySettings splits on.
        val categoryString = categories.joinToString(separator = ";")
        // Sent first, then the cache is cleared.
        return childcareHTTPRepository.changeParentCustomization(childcareId, categoryString)
            .onHttpOk { childcareLocalRepository.clearSecuritySettings(childcareId) }
            .toResult { }
    }

    /**
     * Parses the server's room JSON into a throwaway BCUser and applies it to the active user's
     * room. A null body changes nothing.
     */
    override suspend fun updateBCRoomFromServer(roomId: Long) {
        // The body is a JSON string, or null.
        val body = childcareHTTPRepository.updateRoomFromServer(roomId)
        // Only a non-null body is parsed.
        body?.let {
            // A temporary user object that only carries the parsed room data.
            val bcUser = BCUser().apply {
                // The JSONObject constructor throws JSONException on a malformed body.
                setFromJSON(JSONObject(it))
            }
            // With no active user, nothing is updated.
            BCUser.getActiveUser()?.updateRoom(bcUser)
        }
    }

    /**
     * Suspends because the common-login email is the email of the first user emitted by the user
     * DAO's flow.
     */
    private suspend fun ChildcareDto.toChildcare(): Childcare {
        // A null currency falls back to USD, and Currency.getInstance throws
        // IllegalArgumentException for an unknown code.
        return Childcare(
            id = id,
            name = name,
            supportEmail = email,
            commonLoginForRooms = idOfCommonLoginForRooms?.let { userDAO.getByIdFlow(it).first()?.email },
            currency = Currency.getInstance(currency ?: "USD")
        )
    }


    /**
     * Implementation of the domain level ChildcareDAO
     */
    /**
     * Removes the cached staff picture of the given user from the memory and disk caches
     */
    private fun cleanStaffImageCache(userId : Long)
    {
        // The same image loader instance the app's images are loaded with, obtained from Coil.
        val imageLoader = coil.Coil.imageLoader(context)
        // Must equal the pictureUri string from toAdmin and toTeacher, or nothing is purged.
        var key = staffPictureUrl +  userId

        // Memory keys are matched on their string key only, so every cached variant of that URL is
        // removed.
        imageLoader.memoryCache?.keys?.filter{
            it.key == key
        }
            ?.forEach {
                // Removes each matching entry.
                imageLoader.memoryCache?.remove(it)
            }

        // No snapshot means nothing is cached on disk for this key.
        imageLoader.diskCache?.openSnapshot(key)
            ?.let {
                // The file is deleted before the snapshot is closed.
                it.data.toFile().delete()
                // Closes the snapshot after the file has been deleted.
                it.close()
            }
    }


    /**
     * Only a positive id runs the block. Zero and negative ids give null without any repository
     * call.
     */
    private suspend inline fun <T> Long.onValidOrNull(onValid : suspend () -> T) : T? =
        if(this  > 0) onValid() else null

    /**
     * Same rule, giving an empty list for ids that are not positive.
     */
    private suspend inline fun <T> Long.onValidOrEmpty(onValid : suspend () -> List<T>) : List<T> =
        if(this  > 0) onValid() else listOf<T>();

    /**
     * Same rule, giving the caller's default value.
     */
    private inline suspend fun <T> Long.onValidOrElse(onInvalid :T, onValid : suspend () -> T) : T =
        if(this  > 0) onValid() else onInvalid

    /**
     * Abstraction
     */
    private fun SummaryEmailDto.toSummaryEmail(): SummaryEmail =
        when(this){
            is SummaryEmailInactiveDto -> SummaryEmailInactive
            is SummaryEmailActiveDto ->
                SummaryEmailActive(
                    trigger = when(`when`)
                    {
                        is SummaryEmailWhenOnSignOutDto -> SummaryEmailTriggerOnSignOut
                        is SummaryEmailWhenAtHourDto ->SummaryEmailTriggerAtHour(`when`.hour)
                    },
                    to = when(to)
                    {
                        "all_caregivers" -> SummaryEmailTo.ALL_CAREGIVERS
                        "family_only"  -> SummaryEmailTo.FAMILY_ONLY
                        else  -> SummaryEmailTo.FAMILY_ONLY
                    }
                )
        }

    /**
     * Inverse of toSummaryEmail. Because unknown recipient strings are read as FAMILY_ONLY, a
     * read-then-save round trip sends them back as "family_only".
     */
    private fun SummaryEmail.toDto(): SummaryEmailDto =
        when(this)
        {
            is SummaryEmailInactive -> SummaryEmailInactiveDto
            is SummaryEmailActive ->
                SummaryEmailActiveDto(
                    `when` = when(trigger)
                    {
                        is SummaryEmailTriggerOnSignOut -> SummaryEmailWhenOnSignOutDto
                        is SummaryEmailTriggerAtHour -> SummaryEmailWhenAtHourDto(hour = trigger.hour)
                    },
                    to = when(to)
                    {
                        // Matches the reading side.
                        SummaryEmailTo.ALL_CAREGIVERS -> "all_caregivers"
                        // Also what any unknown value read from the server becomes when saved.
                        SummaryEmailTo.FAMILY_ONLY -> "family_only"
                    }
                )
        }

    /**
     * Abstraction
     */
    private fun SignInKioskDto.toSignInKiosk(): SignInKioskConfiguration =
        SignInKioskConfiguration(
            touchlessSignInConfiguration = TouchlessSignInConfiguration(
                active =  (touchlessSignIn?.active ?: false),
                kind = when(touchlessSignIn?.mode)
                {
                    "digital"  -> TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL
                    "print"  -> TouchlessSignInConfiguration.TouchlessSignInKind.PRINT
                    else -> null
                }
            ),
            parentsPinCodeConfiguration = ParentsPinCodeConfiguration(
                active =  (pinCodeSignInForParents?.active ?: false),
                kind = when (pinCodeSignInForParents?.mode)
                {
                    "automatic"  -> ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC
                    "manual"  -> ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL
                    else -> null
                },
            ),
            pinCodeForTeachers = pinCodeForTeachers ?: false,
            requestSelfiePhotoBeforeSignInOrSignOut = requestSelfiePhotoBeforeSignInOrSignOut ?: false,
            requestSignatureBeforeSignInOrSignOut = requestSignatureBeforeSignInOrSignOut ?: false,
            authorizeParentsToConnectManually = authorizeParentsToConnectManually ?: false,
            showMessageOnSignInConfiguration = ShowMessageOnSignConfiguration(
                    active = showMessageOnSign?.active ?: false,
                    message = showMessageOnSign?.message ?: ""
             )
            ,
            showMessageOnSignOutConfiguration = ShowMessageOnSignConfiguration(
                active = showMessageOnSignOut?.active ?: false,
                message = showMessageOnSignOut?.message ?: ""
             )
        )



    /**
     * The password is included, so an update can change it.
     */
    private fun Room.toUpdateDto() =
        RoomUpdateDto(
        name = name,
        email = email,
        ratio = ratio,
        password = password
        )

    /**
     * The password is always null, whatever the DTO holds.
     */
    private fun RoomDto.toRoom() =
        Room(
            id = id,
            name = name,
            email = email,
            ratio = ratio,
            password = null
        )

    /**
     * Maps the staff to an admin or a teacher according to its role, null when the role is unknown
     */
    private fun StaffDto.toStaff(): IStaff? =
        StaffRole.fromLabel(role)?.let {
            // fromLabel is null for an unknown label, and the whole result is then null.
            when (it) {
                // All four administrator roles map to Admin.
                StaffRole.ADMINISTRATOR_CHILDCARE,
                StaffRole.ADMINISTRATOR_EDUCATION,
                StaffRole.ADMINISTRATOR_FINANCE,
                StaffRole.ADMINISTRATOR_SUBSCRIPTION -> toAdmin()
                // Both teacher roles map to Teacher.
                StaffRole.TEACHER,
                StaffRole.TEACHER_MULTISITE -> toTeacher()
            }
        }

    /**
     * The picture is set only when photoId exists, but its URL uses the staff id. A userId of 0
     * becomes null, and an unknown role falls back to childcare administrator.
     */
    private fun StaffDto.toAdmin() =
        Admin(
            id = id,
            name = name,
            phone = phone?.let { it.toPhone() },
            email = email,
            pictureUri = photoId?.let{Uri.parse(staffPictureUrl +  id)}  ,
            role = StaffRole.fromLabel(role) ?: StaffRole.ADMINISTRATOR_CHILDCARE,
            pincode = pinCode,
            employeeId = employeeId,
            userId = userId.takeIf { it != 0L },
        )

    /**
     * Same rules as toAdmin, with TEACHER as the role fallback and classroom objects reduced to
     * their ids.
     */
    private fun StaffDto.toTeacher() =
        Teacher(
            id = id,
            name = name,
            phone = phone?.let { it.toPhone() },
            email = email,
            pictureUri = photoId?.let{Uri.parse(staffPictureUrl +  id)}  ,
            role = StaffRole.fromLabel(role) ?: StaffRole.TEACHER,
            employeeId = employeeId,
            allClassrooms = allClassrooms,
            classrooms = classrooms?.map{it.id},
            userId = userId.takeIf { it != 0L },
            pincode = pinCode
        )

    /**
     * dto <-> domain
     */
    private fun IPhoneDto.toPhone(): IPhone =
            when(this)
            {
                is GenericPhoneDto ->
                    GenericPhone(
                        phone = phone
                    )
                is PhoneDto ->
                    Phone(
                        country = country,
                        phone = phone
                    )
            }

    /**
     * dto <-> domain
     */
    private fun IPhone.toDto(): IPhoneDto =
        when(this)
        {
            is GenericPhone ->
                GenericPhoneDto(
                    phone = international()
                )
            is Phone ->
                toDto()
        }

    /**
     * dto <-> domain
     */
    private fun Phone.toDto(): PhoneDto =
        PhoneDto(
            country = country,
            phone = international()
        )

	/**
	 * Builds the domain parent, with fallbacks for missing fields.
	 */
	private fun ParentDto.toParent(): Parent {
		return Parent(id = id,
			name = name ?: email?.let { "<$it>" } ?: "",
			email = email,
			phone = phone,
			userId = userId?.takeIf { it != 0L },
			pictureUri = parentPictureUrl + id,
			inviteCode = inviteCode,
			children = children?.toChildren()?.sortedBy { it.name }
				?: listOf(),
			pinCode = pin,
			invitationLevel =
			when (invitationLevel) {
				"NOT_INVITED" -> InvitationLevel.NOT_INVITED
				"INVITED" -> InvitationLevel.INVITED
				"INVITE_PENDING" -> InvitationLevel.INVITE_PENDING
				else -> null
			},
			invited = invited == true,
			nextInvoices = nextInvoices?.map {
				// Invoice keys must be numeric strings, because toLong throws otherwise. The
				// values are converted to the device's zone.
				NextInvoice(it.key.toLong(),
					it.value.toLocalDateTime())
			} ?: listOf(),
			hasAutoPay = autoPayId != null,
			customFields = customFields?.mapNotNull {
				// Custom fields without a name are skipped, and a null value becomes an empty
				// string.
				CustomField(it.name ?: return@mapNotNull null, it.value ?: "")
			} ?: listOf())
	}

	/**
	 * Used for a parent's nested children.
	 */
	private fun List<ChildDto>.toChildren(): List<Child> {
		return map { it.toChild() }
	}

	/**
	 * Each status becomes its exact enum name.
	 */
	internal fun ChildStatus.toDto(): String {
		// Covers every ChildStatus, so adding one requires a new branch.
		return when (this) {
			// Active status.
			ChildStatus.ACTIVE -> { "ACTIVE" }
			// Graduated status.
			ChildStatus.GRADUATED -> { "GRADUATED" }
			// Not-started status.
			ChildStatus.NOT_STARTED -> { "NOT_STARTED" }
			// Inactive status.
			ChildStatus.INACTIVE -> { "INACTIVE" }
			// Removed status.
			ChildStatus.REMOVED -> { "REMOVED" }
		}
	}

	/**
	 * A null name becomes an empty string, and an unknown or missing status becomes REMOVED.
	 */
	private fun ChildDto.toChild(): Child {
		// The room objects are reduced to their ids.
		return Child(id = id,
			name = name ?: "",
			birthdate = birthdate?.let {
				// Throws when the birthdate is not in year-month-day form.
				LocalDate.parse(it,
					birthdayDateFormatter)
			},
			pictureUri = photoId?.let { kidPictureUrl + it },
			parents = parentageList?.map {
				// Each link gets a picture URL from the parent id, even if the parent has no
				// photo.
				ChildParent(it.id,
					it.userId,
					it.name,
					it.email,
					it.financiallyResponsible,
					parentPictureUrl + it.id)
			} ?: listOf(),
			status = when (status) {
				"ACTIVE" -> ChildStatus.ACTIVE
				"GRADUATED" -> ChildStatus.GRADUATED
				"NOT_STARTED" -> ChildStatus.NOT_STARTED
				"INACTIVE" -> ChildStatus.INACTIVE
				"REMOVED" -> ChildStatus.REMOVED
				else -> ChildStatus.REMOVED
			},
			rooms = rooms?.map { it.id } ?: listOf())
	}

	/**
	 * Names fall back to each other: name is name, else brandedName, else "", and brandedName the
	 * reverse. A missing currency is USD, an unknown fee target is CHILDCARE, and bankAccount is
	 * always null.
	 */
	private fun ChildcareSettingsDto?.toChildcareSettings(): ChildcareSettings? {
		// A null DTO yields null.
		return this?.let {
			// Named arguments throughout.
			ChildcareSettings(childcareId = it.childcareId,
				name = it.name ?: it.brandedName ?: "",
				brandedName = it.brandedName ?: it.name ?: "",
				phone = when (it.phone) {
					// The phone subtype is kept; no phone stays null.
					null -> null
					is PhoneDto -> Phone(it.phone.country, it.phone.phone)
					is GenericPhoneDto -> GenericPhone(it.phone.phone)
				},
				email = it.email ?: "",
				canUseOnlinePayments = it.canUseOnlinePayments,
				onlinePaymentEnrollmentSettings = OnlinePaymentEnrollmentSettings(asked = it.onlinePaymentEnrollment?.asked == true,
					authorized = it.onlinePaymentEnrollment?.authorized == true,
					activeForCountry = it.isOnlinePaymentAvailableForCountry,
					enrollmentURL = "web-auth-redirect?noDCHeader=true&path=%2Fpayment-enrollment%2F${it.childcareId}"),
				onlyLogoOnInvoice = it.onlyLogoOnInvoice,
				address = it.address?.toModel(),
				customMessageOnInvoice = it.customMessageOnInvoice,
				logoUrl = it.logoUrl,
				autoSaveNewCharge = it.autoSaveNewCharge == true,
				paymentConfiguration = ChildcarePaymentSettings(
					invoicePrefix = it.paymentConfiguration?.invoicePrefix,
					currency = Currency.getInstance(it.paymentConfiguration?.currency ?: "USD"),
					latePaymentFeeActive = it.paymentConfiguration?.latePaymentFeeActive ?: false,
					latePaymentFeeAmount = it.paymentConfiguration?.latePaymentFeeAmount,
					latePaymentFeesAfterXDays = it.paymentConfiguration?.lateFeesAfterXDays,
					reminder = ChildcareInvoiceRemindersSettings(active = it.paymentConfiguration?.reminder?.active ?: false,
						dayBetweenReminders = it.paymentConfiguration?.reminder?.dayBetweenReminders ?: 0,
						numberOfReminders = it.paymentConfiguration?.reminder?.numberOfReminders ?: 0),
					achReturnedFeeActive = it.paymentConfiguration?.achReturnedFeeActive
						?: false,
					achReturnedFeeAmount = it.paymentConfiguration?.achReturnedFeeAmount,
					allowCreditCard = it.paymentConfiguration?.allowCreditCard ?: false,
					allowBankAccount = it.paymentConfiguration?.allowBankAccount ?: false,
					transactionFeeTarget = when (it.paymentConfiguration?.transactionFeeTarget) {
						"PARENT" -> TransactionFeeTarget.PARENTS
						"CHILDCARE" -> TransactionFeeTarget.CHILDCARE
						else -> TransactionFeeTarget.CHILDCARE
					},
					allowCarryOverInvoices = it.paymentConfiguration?.allowMergingOfUnpaidInvoices,
					allowExtraPayment = it.paymentConfiguration?.allowExtraPayment),
				taxId = it.taxAndReportsConfiguration?.taxId,
				bankAccount = null,
				notification = it.notificationConfiguration?.let {
					// The arguments are positional, so their order must match the model's
					// constructor.
					ChildcareNotificationConfiguration(it.onlinePayments,
						it.refunds,
						it.failures,
						it.scheduled,
						it.disputes,
						it.invoiceSent,
						it.invoiceOverdue,
						it.recipientEmails)
				},
				carriedOverInvoicesFeatureActive = it.features?.isFeatureCarriedOverInvoicesActive
					?: false,
				extraPaymentFeatureActive = it.features?.isFeatureExtraPaymentActive
					?: false,
				depositFeatureActive = it.features?.isFeatureDepositActive ?: false,
				country = it.country)
		}
	}


    /**
     * There is one DTO per address subtype, with each country's extra field (state, province or
     * administrative area) kept in last position.
     */
    private fun IAddress.toDto(): IAddressDto {
        // Covers every address type.
        return when (this) {
            is AustralianAddress -> AustralianAddressDto(lineOne, lineTwo, city, postalCode, state)
            is CanadianAddress -> CanadianAddressDto(lineOne, lineTwo, city, postalCode, province)
            is ColumbianAddress -> ColumbianAddressDto(lineOne, lineTwo, city, postalCode, administrativeArea)
            is FrenchAddress -> FrenchAddressDto(lineOne, lineTwo, city, postalCode)
            is GenericAddress -> GenericAddressDto(lineOne, lineTwo, lineThree, country)
            is MexicanAddress -> MexicanAddressDto(lineOne, lineTwo, city, postalCode, province)
            is UKAddress -> UKAddressDto(lineOne, lineTwo, city, postalCode)
            is USAddress -> USAddressDto(lineOne, lineTwo, city, postalCode, state)
        }
    }

    /**
     * Null text parts become empty strings, except a generic address's country, which is passed
     * through as is.
     */
    private fun IAddressDto.toModel(): IAddress {
        // Covers every address DTO type.
        return when (this) {
            is AustralianAddressDto -> AustralianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", state ?: "")
            is CanadianAddressDto -> CanadianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", province ?: "")
            is ColumbianAddressDto -> ColumbianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", administrativeArea ?: "")
            is FrenchAddressDto -> FrenchAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "")
            is GenericAddressDto -> GenericAddress(lineOne ?: "", lineTwo ?: "", lineThree ?: "", country)
            is MexicanAddressDto -> MexicanAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", province ?: "")
            is UKAddressDto -> UKAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "")
            is USAddressDto -> USAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", state ?: "")
        }
    }

    /**
     * Sends the setup as a JSON string together with the device's time zone id. On success it
     * returns the parsed response; an HTTP error is thrown as IOException.
     */
    override suspend fun createChildcareSetup(
        childcareType: String,
        name: String,
        enrollment: String,
        programType: String?,
        phone: String?,
        rooms: List<String>,
        children: List<String>
    ): JSONObject {
        // Optional keys are left out entirely rather than sent as null.
        val json = JSONObject().apply {
            // Always sent.
            put("childcareType", childcareType)
            // Always sent.
            put("name", name)
            // Always sent.
            put("enrollment", enrollment)
            // Omitted when null.
            if (programType != null) put("programType", programType)
            // Omitted when null.
            if (phone != null) put("phone", phone)
            // Room names are sent as given, blanks included.
            if (rooms.isNotEmpty()) put("rooms", JSONArray(rooms))
            // Blank child names are dropped: ["X", " ", ""] becomes [{"name": "X"}], and all-blank
            // input omits the key.
            if (children.any { it.isNotBlank() }) {
                // Each child becomes an object holding only a name.
                put("children", JSONArray(children.filter { it.isNotBlank() }.map { JSONObject().put("name", it) }))
            }
        }
        // Sent as a string body.
        val body = json.toString()

        // A zone id, not an offset.
        val userDefaultTz = TimeZone.getDefault().id
        // The error log is used as the exception message, falling back to "Network error".
        return when (val res = childcareHTTPRepository.createChildcareSetup(body, userDefaultTz)) {
            is HttpOk -> JSONObject(res.body)
            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    /**
     * Same response handling as createChildcareSetup.
     */
    override suspend fun addChild(name: String): JSONObject {
        // OK is parsed as JSON, and an error is thrown as IOException.
        return when (val res = childcareHTTPRepository.addChild(name)) {
            is HttpOk -> JSONObject(res.body)

            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    /**
     * Same response handling as createChildcareSetup.
     */
    override suspend fun setSubscription(sub: String, subProduct: String?): JSONObject {
        // OK is parsed as JSON, and an error is thrown as IOException.
        return when (val res = childcareHTTPRepository.setSubscription(sub, subProduct)) {
            is HttpOk -> JSONObject(res.body)

            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    /**
     * Only the account number is kept.
     */
    private fun ChildcareBankAccountDto.toBankAccount() = ChildcareBankAccount(accountNumber)

    // UTILS
    private fun String.toLocalDateTime(): LocalDateTime = this.toZonedDateTime().toLocalDateTime()

    // Parses the first 19 characters as a UTC timestamp and converts it to the system zone
    private fun String.toZonedDateTime(): ZonedDateTime = LocalDateTime.parse(this.take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")).atZone(ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault())



}
