/*
 * Wraps the childcare backend's HTTP API in suspend functions, one per server operation, all
 * sharing the injected HttpClient. Two styles of call appear. REST paths under "rest/" use
 * get/put/post/patch/delete with a Gson type, while command-style calls go to "CmdW", "CmdA" or
 * "Cmd" endpoints through httpClient.cmd with key/value pairs. Read methods mostly unwrap the
 * result with getOrNull and fall back to null, an empty list or map, or false, so callers never
 * see the error. Write methods return the HttpResult itself, so callers can inspect success or
 * failure.
 */
package com.ralmelor.bc.repository.childcares

import android.net.Uri

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.repository.billing.dto.SettingsUpdateDto
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.childcares.dto.AssignPinCodeDto
import com.ralmelor.bc.repository.childcares.dto.CheckPinCodeDto
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.childcares.dto.CreateRoomDto
import com.ralmelor.bc.repository.childcares.dto.CreateStaffDto
import com.ralmelor.bc.repository.childcares.dto.MessageCountDto
import com.ralmelor.bc.repository.childcares.dto.MessageDto
import com.ralmelor.bc.repository.childcares.dto.NewsFeedDocumentDto
import com.ralmelor.bc.repository.childcares.dto.NewsFeedTextDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.PerUserNotifPrefSlotDto
import com.ralmelor.bc.repository.childcares.dto.PerUserNotifPrefsUpdateDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.RoomUpdateDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskUpdateDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.childcares.dto.UpdateChildcareDto
import com.ralmelor.bc.repository.childcares.dto.UpdateCommonLoginDto
import com.ralmelor.bc.repository.childcares.dto.UseUserForRoomLoginConfirmDto
import com.ralmelor.bc.repository.childcares.dto.UseUserForRoomLoginSendConfirmationDto
import com.ralmelor.bc.repository.http.FileUriPart
import com.ralmelor.bc.repository.http.HttpClient
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.ParameterPart
import com.ralmelor.bc.repository.http.Part
import com.ralmelor.bc.repository.http.emptyBody
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.bc.utils.BCUtils

import java.util.Date
import java.util.TimeZone
import java.util.logging.Level

import javax.inject.Inject

/**
 * Holds no state beyond the HttpClient, so calls are independent and may run in any order. Only
 * the members marked open can be overridden by subclasses.
 */
open class ChildcareHTTPRepository @Inject constructor(private val httpClient: HttpClient) {

    /**
     * The anonymous TypeToken subclass keeps the generic ApiList<ChildcareDto> type at runtime for
     * Gson, which erasure would otherwise lose. Only the list field of the wrapper is returned.
     */
    open suspend fun getChildcares(): List<ChildcareDto>? {
        return httpClient.get<ApiList<ChildcareDto>>("rest/childcares", type = object : TypeToken<ApiList<ChildcareDto>>() {}.type).getOrNull()?.list
    }

    /**
     * Unlike getChildcares, this endpoint returns a bare JSON array rather than an ApiList
     * wrapper. A null result, whatever its cause, becomes an empty list.
     */
    open suspend fun getRooms(childcareId: Long): List<RoomDto> {
        return httpClient.get<List<RoomDto>>("rest/childcares/$childcareId/rooms", type = object : TypeToken<List<RoomDto>>(){}.type).getOrNull() ?: emptyList()
    }

    /**
     * Returns null when getOrNull yields nothing, so a missing childcare and a failed request look
     * the same to the caller.
     */
    suspend fun getChildcare(id: Long): ChildcareDto? {
        return httpClient.get<ChildcareDto>("rest/childcares/$id", type = ChildcareDto::class.java).getOrNull()
    }

    /**
     * Requests the same path and type as getSettings further down.
     */
    suspend fun getChildcareSettings(id: Long): ChildcareSettingsDto? {
        return httpClient.get<ChildcareSettingsDto>("rest/childcares/$id/settings", type = ChildcareSettingsDto::class.java).getOrNull()
    }

    /**
     * The check flag is sent as the dryrun query value, for example "rooms/12?dryrun=true". With
     * the default false the request is a normal update.
     */
    suspend fun updateRoom(childcareId: Long, roomId: Long, room: RoomUpdateDto, check: Boolean = false): HttpResult<RoomDto> {
        return httpClient.put("rest/childcares/$childcareId/rooms/$roomId?dryrun=$check", room, type = RoomDto::class.java)
    }

    /**
     * PUTs to the rooms collection path rather than a single room. The same path is PATCHed by the
     * room-login confirmation methods below.
     */
    suspend fun updateChildcareCommonLogin(childcareId: Long, commonLogin: UpdateCommonLoginDto): HttpResult<Unit> {
        return httpClient.put("rest/childcares/$childcareId/rooms", commonLogin, type = Unit::class.java)
    }

    /**
     * POST to the rooms collection creates a room, and the created RoomDto is returned inside the
     * result.
     */
    suspend fun createRoom(childcareId: Long, room: CreateRoomDto): HttpResult<RoomDto> {
        return httpClient.post("rest/childcares/$childcareId/rooms", room, type = RoomDto::class.java)
    }

    suspend fun deleteRoom(childcareId: Long, roomId: Long): HttpResult<Unit> {
        return httpClient.delete("rest/childcares/$childcareId/rooms/$roomId", type = Unit::class.java)
    }

    /**
     * A null result falls back to an empty list, so an error and a childcare with no staff both
     * give an empty list.
     */
    suspend fun getLstStaff(childcareId: Long): List<StaffDto> {
        return httpClient.get<List<StaffDto>>("rest/staff/childcare/$childcareId/all-staff", type = object : TypeToken<List<StaffDto>>() {}.type).getOrNull() ?: emptyList()
    }

    /**
     * The privilegeFilter value is placed into the query string exactly as given.
     */
    suspend fun getAdminStaffs(childcareId: Long, privilegeFilter: String): List<StaffDto> {
        return httpClient.get<List<StaffDto>>("rest/staff/childcare/$childcareId/admins?privilegeFilter=$privilegeFilter", type = object : TypeToken<List<StaffDto>>() {}.type).getOrNull() ?: emptyList()
    }

    /**
     * Fetch the per-admin notification preferences for a childcare, read from the
     * childcare settings of the given admin.
     */
    suspend fun getPerUserNotifPrefs(childcareId: Long, adminId: Long): Map<String, PerUserNotifPrefSlotDto> {
        // Same settings path as getChildcareSettings, with the adminId query added. Only the
        // perUserNotifPrefs map is kept from the response.
        val url = "rest/childcares/$childcareId/settings?adminId=$adminId"
        return httpClient.get<ChildcareSettingsDto>(url, type = ChildcareSettingsDto::class.java).getOrNull()?.perUserNotifPrefs
            ?: emptyMap()
    }

    /**
     * PATCH the per-admin notification preferences map of the childcare settings.
     */
    suspend fun updatePerUserNotifPrefs(childcareId: Long, targetAdminId: Long, prefs: Map<String, PerUserNotifPrefSlotDto>): HttpResult<Unit> {
        // Wraps the target admin id and the whole prefs map in one DTO. It PATCHes the same
        // settings path used by updateChildcare and updateSettings, so the body type decides what
        // the server changes.
        return httpClient.patch(
            "rest/childcares/$childcareId/settings",
            PerUserNotifPrefsUpdateDto(targetAdminId, prefs),
            type = Unit::class.java
        )
    }

    /**
     * The path puts childcareId before staffId, which is the reverse of the parameter order.
     */
    suspend fun getStaffPrivileges(staffId: Long, childcareId: Long): StaffPrivilegesDto? {
        return httpClient.get<StaffPrivilegesDto>("rest/staff/$childcareId/$staffId/privileges", type = StaffPrivilegesDto::class.java).getOrNull()
    }

    /**
     * Saving uses POST on the same path that getStaffPrivileges reads, and the server's version of
     * the privileges comes back in the result.
     */
    suspend fun saveStaffPrivileges(staffId: Long, childcareId: Long, privileges: StaffPrivilegesDto): HttpResult<StaffPrivilegesDto> {
        return httpClient.post("rest/staff/$childcareId/$staffId/privileges", privileges, type = StaffPrivilegesDto::class.java)
    }

    /**
     * Staff are created at the top-level staff path, with no childcare id in the URL.
     */
    suspend fun createStaff(staff: CreateStaffDto): HttpResult<StaffDto> {
        return httpClient.post("rest/staff", staff, type = StaffDto::class.java)
    }

    /**
     * The id in the URL is read from the DTO itself, and the whole StaffDto is sent as the PATCH
     * body.
     */
    suspend fun updateStaff(staff: StaffDto): HttpResult<StaffDto> {
        return httpClient.patch("rest/staff/${staff.id}", staff, type = StaffDto::class.java)
    }

    suspend fun uploadStaffPhoto(userId: Long, pictureUri: Uri): HttpResult<Unit> {
        // Sends a single multipart file part named "file" with a null file name argument, reading
        // the content from the Uri.
        val parts = listOf(FileUriPart("file", null, pictureUri)).toTypedArray()
        return httpClient.postMultipart("rest/staff/$userId/photo", type = Unit::class.java, parts = parts)
    }

    suspend fun deleteStaff(userId: Long): HttpResult<Unit> {
        // Deletes by user id alone, with no childcare id in the path.
        return httpClient.delete("rest/staff/$userId", type = Unit::class.java)
    }

    suspend fun sendInvitation(userId: Long): HttpResult<Unit> {
        // An empty map serves as the POST body, because this endpoint takes no payload.
        return httpClient.post("rest/staff/$userId/invite", emptyMap<String, Any>(), type = Unit::class.java)
    }

    suspend fun checkPinCodeFree(childcareId: Long, pincode: String): Boolean {
        // Yields true only when the response parses and its free field is true. A failed request
        // or a null field gives false, so false means "not known to be free".
        return httpClient.get<CheckPinCodeDto>("rest/childcares/$childcareId/pin/$pincode", type = CheckPinCodeDto::class.java).getOrNull()?.free ?: false
    }

    suspend fun assignPinCodeForStaff(childcareId: Long, userId: Long, pincode: String): HttpResult<Unit> {
        // The pincode is wrapped in AssignPinCodeDto and sent as the JSON body. Only the ids go in
        // the path.
        return httpClient.post("rest/staff/$childcareId/$userId/pin", AssignPinCodeDto(pincode), type = Unit::class.java)
    }

    suspend fun getRandomPincode(childcareId: Long): String? {
        // POSTs an empty map and returns only the code field. Null covers both a failed request
        // and a missing code.
        return httpClient.post<CheckPinCodeDto>("rest/childcares/$childcareId/randomPin", emptyMap<String, Any>(), type = CheckPinCodeDto::class.java).getOrNull()?.code
    }

    suspend fun sendPincodeToStaffByEmail(staffId: Long, email: String): HttpResult<Unit> {
        // The email is passed positionally as the raw request body, with a text/plain Content-Type
        // header as the third argument. This is the only call in the class that sets a header.
        return httpClient.post("rest/staff/$staffId/emailPinCode", email, mapOf("Content-Type" to "text/plain"), Unit::class.java)
    }

    suspend fun updateSignInKiosk(childcareId: Long, configuration: SignInKioskUpdateDto): HttpResult<SignInKioskDto> {
        // PUT replaces the kiosk configuration and returns the resulting SignInKioskDto.
        return httpClient.put("rest/childcares/$childcareId/sign-in-kiosk", configuration, type = SignInKioskDto::class.java)
    }

    open suspend fun getSignInKiosk(childcareId: Long): SignInKioskDto? {
        // Reads the same path that updateSignInKiosk writes.
        return httpClient.get<SignInKioskDto>("rest/childcares/$childcareId/sign-in-kiosk", type = SignInKioskDto::class.java).getOrNull()
    }

    suspend fun sendUseUserForRoomLoginConfirmation(childcareId: Long, email: String): HttpResult<Unit> {
        // This call and confirmUseUserForRoomLogin PATCH the same rooms path and differ only by
        // body. This one carries just the email, while the other carries the code plus the email.
        return httpClient.patch("rest/childcares/$childcareId/rooms", UseUserForRoomLoginSendConfirmationDto(email), type = Unit::class.java)
    }

    suspend fun confirmUseUserForRoomLogin(childcareId: Long, email: String, code: String): HttpResult<Unit> {
        // The DTO takes the code first and the email second, which is the reverse of this method's
        // parameter order.
        return httpClient.patch("rest/childcares/$childcareId/rooms", UseUserForRoomLoginConfirmDto(code, email), type = Unit::class.java)
    }

    suspend fun updateChildcare(childcareId: Long, dto: UpdateChildcareDto): HttpResult<Unit> {
        // Shares the settings PATCH path with updatePerUserNotifPrefs and updateSettings but
        // returns no body.
        return httpClient.patch("rest/childcares/$childcareId/settings", dto, type = Unit::class.java)
    }

    suspend fun getSummaryEmail(childcareId: Long): SummaryEmailDto? {
        // Returns null when getOrNull yields nothing.
        return httpClient.get<SummaryEmailDto>("rest/childcares/$childcareId/summary-emails", type = SummaryEmailDto::class.java).getOrNull()
    }

    suspend fun updateSummaryEmail(childcareId: Long, dto: SummaryEmailDto): HttpResult<SummaryEmailDto> {
        // PUT replaces the summary email configuration, and the stored version comes back in the
        // result.
        return httpClient.put("rest/childcares/$childcareId/summary-emails", dto, type = SummaryEmailDto::class.java)
    }

    suspend fun postTextMessageOnTimeline(childcareId: Long, dto: NewsFeedTextDto): HttpResult<Unit> {
        // A text post goes out as JSON, while a document post goes out as multipart to the same
        // news-feed path.
        return httpClient.post("rest/childcares/$childcareId/news-feed", dto, type = Unit::class.java)
    }

    suspend fun postDocumentMessageOnTimeline(childcareId: Long, document: Uri, documentName: String, metadata: NewsFeedDocumentDto): HttpResult<Unit> {
        // Builds two parts: the file read from the Uri under "document" with its display name, and
        // a "post" form parameter holding the metadata serialised to JSON by SCGson.
        val parts = arrayOf<Part>(
            FileUriPart("document", documentName, document),
            ParameterPart("post", SCGson.gson.toJson(metadata))
        )
        return httpClient.postMultipart("rest/childcares/$childcareId/news-feed", type = Unit::class.java, parts = parts)
    }

    /**
     * The server answers with a MessageCountDto rather than an empty body.
     */
    suspend fun sendMessage(childcareId: Long, message: MessageDto): HttpResult<MessageCountDto> {
        return httpClient.post("rest/childcares/$childcareId/messaging", message, type = MessageCountDto::class.java)
    }

    suspend fun getChildcareInformation(
        childcareId: Long,
        signedInChildren: Boolean,
        signedInChildrenPerRooms: Boolean,
        signedInTeachersPerRooms: Boolean,
        signedInTeachers: Boolean,
        invitationsToSend: Boolean,
        photosOrMessagesToApprove: Boolean,
        monthIncomes: Boolean,
        overdue: Boolean,
        nbInvoiceOverdue: Boolean
    ): AdminChildcareChildcareInformationDto? {
        // Each flag is concatenated as Kotlin's "true" or "false". For example, id 7 with only
        // signedInChildren set gives
        // "rest/childcares/7/information?sic=true&sic-pr=false&sit-pr=false&sit=false&inv-send=false&appr=false&mth-incomes=false&overdue=false&nb-overdue=false".
        val url = "rest/childcares/" + childcareId + "/information?" +
                "sic=" + signedInChildren +
                "&sic-pr=" + signedInChildrenPerRooms +
                "&sit-pr=" + signedInTeachersPerRooms +
                "&sit=" + signedInTeachers +
                "&inv-send=" + invitationsToSend +
                "&appr=" + photosOrMessagesToApprove +
                "&mth-incomes=" + monthIncomes +
                "&overdue=" + overdue +
                "&nb-overdue=" + nbInvoiceOverdue
        // Null is returned when getOrNull yields nothing.
        return httpClient.get<AdminChildcareChildcareInformationDto>(url, type = AdminChildcareChildcareInformationDto::class.java).getOrNull()
    }

    /**
     * Get all parents of a childcare. When success, returns a list of dto `ParentDto`
     */
    suspend fun getParents(childcareId: Long): List<ParentDto> {
        // Fetches the body as a plain String and parses it here rather than through the client's
        // type, so a parse failure can be caught and logged together with the raw body.
        val request = httpClient.get<String>("rest/childcares/$childcareId/parents", type = String::class.java)
        return when (request) {
            is HttpOk -> {
                // A body that fails to parse is logged and yields an empty list
                val parsed = runCatching { SCGson.gson.fromJson<ApiList<ParentDto>>(request.body, object : TypeToken<ApiList<ParentDto>>() {}.type)?.list ?: listOf() }
                // Logs only when runCatching captured an exception. A successful parse passes
                // through silently.
                parsed.exceptionOrNull()?.let { e -> BCUtils.log(Level.WARNING, "getParents($childcareId) failed to parse response: ${request.body}", e) }
                parsed.getOrDefault(emptyList())
            }
            is HttpError -> {
                // The when needs no else branch because HttpOk and HttpError together cover
                // HttpResult. The error case logs the status code and the client's log text before
                // yielding an empty list.
                BCUtils.log(Level.WARNING, "getParents($childcareId) HTTP error (${request.statusCode}): ${request.log}")
                emptyList()
            }
        }
    }

    /**
     * Invite a parent.
     */
    suspend fun inviteParent(childcareId: Long, email: String, initial: Boolean): Map<String, Any>? {
        // The initial flag only switches the command name between
        // "sendInvitationForNotDeployedUser" and "sendInvitation". Both branches send the same
        // ccid and email to the same endpoint.
        return if (initial) {
            httpClient.cmd<Map<String, Any>>("CmdW?cmd=InvitationCode", listOf("command" to "sendInvitationForNotDeployedUser", "ccid" to "$childcareId", "email" to email), type = object : TypeToken<Map<String, Any>>() {}.type).getOrNull()
        } else {
            httpClient.cmd<Map<String, Any>>("CmdW?cmd=InvitationCode", listOf("command" to "sendInvitation", "ccid" to "$childcareId", "email" to email), type = object : TypeToken<Map<String, Any>>() {}.type).getOrNull()
        }
    }

    /**
     * Invite all parents.
     */
    suspend fun inviteAllParents(childcareId: Long, emails: List<String>): Map<String, Any>? {
        // Each email is sent as an "emailAndKids[]" pair followed by an "emailAndKids[]" = "0" pair
        val emailKeys = emails.flatMap { email -> listOf("emailAndKids[]" to email, "emailAndKids[]" to "0") }
        // The command and ccid come first, then the email pairs. For example, emails [a, b] send
        // command, ccid, emailAndKids[]=a, emailAndKids[]=0, emailAndKids[]=b, emailAndKids[]=0.
        // An empty list sends only command and ccid.
        val postArg = listOf(
            "command" to "sendInvitationForNotDeployedUser",
            "ccid" to "$childcareId"
        ) + emailKeys
        return httpClient.cmd<Map<String, Any>>("CmdW?cmd=InvitationCode", postArg, type = object : TypeToken<Map<String, Any>>() {}.type).getOrNull()
    }

    /**
     * Get all children of a childcare.
     * @param status The statuses as strings. If null, doesn't use status filter
     */
    suspend fun getChildren(childcareId: Long, status: List<String>?): List<ChildDto> {
        // A null status gives "" through orEmpty. A list such as [A, B] gives
        // "?status=A&status=B". An empty list gives a lone "?", because joinToString still adds
        // the prefix.
        val statusParams = status?.joinToString(separator = "&", prefix = "?") { "status=$it" }.orEmpty()
        return httpClient.get<ApiList<ChildDto>>("rest/childcares/$childcareId/children$statusParams", type = object : TypeToken<ApiList<ChildDto>>() {}.type).getOrNull()?.list ?: emptyList()
    }

    /**
     * Create an absence of a child.
     */
    suspend fun addAbsence(childcareId: Long, kidId: Long, start: String, end: String, note: String?, withTime: Boolean = false, fromTime: Long? = null, toTime: Long? = null): HttpResult<Unit> {
        // A null note is sent as an empty string, and withTime is sent as "true" or "false".
        val cmd = mutableListOf(
            "start" to start,
            "end" to end,
            "ccId" to "$childcareId",
            "kidId" to "$kidId",
            "notes" to (note ?: ""),
            "withTime" to withTime.toString())
        // fromTime and toTime are sent only when withTime is true and only if non-null, so they
        // are ignored for whole-day absences.
        if (withTime) {
            fromTime?.let {
                cmd.add("fromTime" to "$it")
            }
            toTime?.let {
                cmd.add("toTime" to "$it")
            }
        }
        // The command endpoint returns no parsed body, only success or failure.
        return httpClient.cmd("CmdW?cmd=AbsencesCmd", cmd, type = Unit::class.java)
    }

    suspend fun updateSettings(dto: SettingsUpdateDto): HttpResult<ChildcareSettingsDto> {
        // The target childcare id is taken from the DTO, not passed separately. The PATCH returns
        // the updated settings.
        return httpClient.patch("rest/childcares/${dto.childcareId}/settings", dto, type = ChildcareSettingsDto::class.java)
    }

    suspend fun updateChildcarePhoto(childcareId: Long, photoUri: Uri): HttpResult<Unit> {
        // Uses the same single "file" part shape as uploadStaffPhoto, but posts to the childcare's
        // photos path.
        val parts = listOf(FileUriPart("file", null, photoUri)).toTypedArray()
        return httpClient.postMultipart("rest/childcares/$childcareId/photos", type = Unit::class.java, parts = parts)
    }

    suspend fun getSettings(childcareId: Long): ChildcareSettingsDto? {
        // Same path and type as getChildcareSettings.
        return httpClient.get<ChildcareSettingsDto>("rest/childcares/$childcareId/settings", type = ChildcareSettingsDto::class.java).getOrNull()
    }

    suspend fun getBankAccount(childcareId: Long): ChildcareBankAccountDto? {
        // Reads from the "banks" path and returns null when getOrNull yields nothing.
        return httpClient.get<ChildcareBankAccountDto>("rest/childcares/$childcareId/banks", type = ChildcareBankAccountDto::class.java).getOrNull()
    }

    suspend fun askOnlinePaymentEnrollment(childcareId: Long): HttpResult<Unit> {
        // Uses the shared emptyBody value as the POST payload.
        return httpClient.post("rest/childcares/$childcareId/enrolment", emptyBody, type = Unit::class.java)
    }

    suspend fun setChildcareSecuritySettings(childcareId: Long, settings: ChildcareSetSecuritySettingsDto): HttpResult<Unit> {
        // Each unset (null) setting becomes a null list entry, so only fields the caller filled in
        // are sent. Most values go as "true" or "false", but video upload and cross-room sign-in
        // go as "1" or "0". Server keys differ from the property names. Setting
        // delayedEntriesVisualizationForParents also adds "tzn" with the device's default time
        // zone id.
        val params = listOf(
            "id" to "$childcareId",
            settings.teachersCannotViewTheirTimeCard?.let { "teachersCannotViewTheirTimeCard" to "$it" },
            settings.parentEntriesEditionForbiddenForTeachers?.let { "teachersCannotEditParentEntries" to "$it" },
            settings.teachersHomePageCustomizationForbidden?.let { "teachersCannotCustomize" to "$it" },
            settings.teachersLabelsCustomizationForbidden?.let { "teachersCannotCustomizeLabels" to "$it" },
            settings.parentsHomePageCustomizationForbidden?.let { "parentsCannotCustomize" to "$it" },
            settings.videoUploadForbidden?.let { "noVideoAccessForStaff" to if (it) "1" else "0" },
            settings.canSignInKidsFromOtherRooms?.let { "canSigninKidsFromOtherRooms" to if (it) "1" else "0" },
            settings.delayedEntriesVisualizationForParents?.let { "delayedEntries" to "$it" },
            settings.delayedEntriesVisualizationForParents?.let { TimeZone.getDefault().id?.let { id -> "tzn" to id } },
            settings.addCommentForbidden?.let { "usersCannotComment" to "$it" },
            settings.teachersCannotUseAiRefine?.let { "teachersCannotUseAiRefine" to "$it" },
            settings.showReadIndicator?.let { "showReadIndicator" to "$it" },
            settings.showKidLateIndicator?.let { "showKidLateIndicator" to "$it" },
            settings.signInKioskHiddenForRooms?.let { "noSignInKioskForRooms" to "$it" },
            settings.teachersCannotAddRemoveChild?.let { "teachersCannotAddRemoveChild" to "$it" },
            settings.staffCommunication?.let { "staffCommunication" to "$it" },
            settings.parentsCannotEditPersonalInfo?.let { "parentsCannotEditPersonalInfo" to "$it" }
        )
        // filterNotNull drops the entries for unset settings before the command is sent.
        return httpClient.cmd("CmdW?cmd=ChildCareSet", params.filterNotNull(), type = Unit::class.java)
    }

    suspend fun getChildcareSecuritySettings(childcareId: Long): ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto? {
        // No parameters are sent, so the command returns several childcares. The one whose id
        // matches is picked, and the result is null if none match or the call fails.
        val cmd = emptyList<Pair<String, String>>()
        return httpClient.cmd<ChildcareGetSecuritySettingsDto.ChildcareSecuritySettingsWrapperDto>("CmdA?cmd=ChildCareInfoMinW", cmd, type = ChildcareGetSecuritySettingsDto.ChildcareSecuritySettingsWrapperDto::class.java).getOrNull()?.cc?.firstOrNull { it.id == childcareId }
    }

    suspend fun changeParentCustomization(childcareId: Long, customization: String): HttpResult<ChildcareGetSecuritySettingsDto.ChildcareSecuritySettingsWrapperDto> {
        // Reuses the ChildCareSet command from setChildcareSecuritySettings with only the id and
        // "custoParent" keys. The response is parsed as the security settings wrapper.
        return httpClient.cmd("CmdW?cmd=ChildCareSet", listOf("id" to "$childcareId", "custoParent" to customization), type = ChildcareGetSecuritySettingsDto.ChildcareSecuritySettingsWrapperDto::class.java)
    }

     suspend fun updateRoomFromServer(roomId: Long): Map<String, Any>? {
        // Every argument rides in the command URL, including forid and a pdt day timestamp taken
        // from the current date at call time. No parameter list is passed.
        return httpClient.cmd<Map<String, Any>>("Cmd?cmd=UserInfo&withDisable=true&forid=$roomId&pdt=" + BCDateUtils.getDayTimeStampFromDate(
            Date()
        ), type = object : TypeToken<Map<String, Any>>() {}.type).getOrNull()
    }

    suspend fun createChildcareSetup(paramsJson: String, timezone: String): HttpResult<String> {
        // The caller's JSON goes as "p" and the timezone as "tz", while "fromApp" and "create" are
        // always "1". The raw response is returned as a String.
        val cmd = listOf(
            "fromApp" to "1",
            "tz" to timezone,
            "create" to "1",
            "p" to paramsJson
        )
        return httpClient.cmd("CmdA?cmd=ChildCareCreationWorkflow", cmd, type = String::class.java)
    }

    suspend fun addChild(name: String): HttpResult<String> {
        // The query's new=1 requests creation, and only the name is sent as a parameter.
        return httpClient.cmd("Cmd?cmd=KidSetInfo&new=1", listOf("name" to name), type = String::class.java)
    }

    suspend fun setSubscription(sub: String, subProduct: String?): HttpResult<String> {
        // listOfNotNull leaves out the "subProduct" pair when subProduct is null, so only "sub" is
        // sent in that case.
        val cmd = listOfNotNull(
            "sub" to sub,
            subProduct?.let { "subProduct" to it }
        )
        return httpClient.cmd("Cmd?cmd=UserSetInfo", cmd, type = String::class.java)
    }
}
