/*
 * Declares the data-access contract for childcare accounts: setup and subscription, staff,
 * children and absences, parents, rooms, billing and security settings, sign-in kiosk options,
 * notification preferences, messaging, timeline posts, pincodes and invitations. Only the three
 * Flow getters are plain functions, and every other member suspends, so callers need a coroutine.
 * Reads mostly return models directly, often nullable. Writes mostly wrap their outcome in the dao
 * package's Result, and a few setup calls return a raw JSONObject. Most members are keyed by a
 * childcareId.
 */
package com.ralmelor.bc.dao.childcares

import android.net.Uri

import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.business.childcares.model.ChildcareBankAccount
import com.ralmelor.bc.business.childcares.model.ChildcareSecuritySettings
import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.ShowMessageOnSignConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.StaffChildcarePrivilege
import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.business.childcares.settings.AdminNotifPrefSlot
import com.ralmelor.bc.business.user.model.AdminChildcareChildcareInformation
import com.ralmelor.bc.dao.Result

import java.util.Currency

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime

/**
 * Overriding members may not redeclare default arguments in Kotlin, so the defaults below apply to
 * every implementation and every call through this interface.
 */
interface IChildcareDAO {
    /**
     * Returns a non-null raw JSONObject rather than a model or Result, so callers parse the
     * response themselves; rooms and children are passed as plain names only.
     */
    suspend fun createChildcareSetup(
        childcareType: String,
        name: String,
        enrollment: String,
        programType: String?,
        phone: String?,
        rooms: List<String>,
        children: List<String>
    ): JSONObject

    suspend fun setSubscription(sub: String, subProduct: String? = null): JSONObject
    /**
     * Unlike the setup call, the JSONObject here is nullable, so a caller must handle a null
     * response.
     */
    suspend fun addChild(name: String): JSONObject?

    suspend fun getAdminStaffs(childcareId: Long, privilegeFilter: String): List<IStaff>
    suspend fun getLstStaff(childcareId: Long): List<IStaff>
    /**
     * Update and create share one signature, staff plus the location ids, so one form can feed
     * either; the returned IStaff inside the Result is the stored version, not necessarily the
     * argument.
     */
    suspend fun updateStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff>
    suspend fun createStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff>
    suspend fun deleteStaff(childcareId: Long, teacherId: Long): Result<Unit>
    suspend fun getStaffPrivileges(childcareId: Long, staffId: Long): List<StaffChildcarePrivilege>
    /**
     * Returns null rather than failing when no staff member is produced for the pair of ids.
     */
    suspend fun getStaff(childcareId: Long, staffId: Long): IStaff?

    suspend fun getChild(childcareId: Long, childId: Long): Child?
    suspend fun getChildren(childcareId: Long, status: List<ChildStatus>?): List<Child>
    /**
     * Has no return value; its only effect is whatever the implementation keeps per childcare.
     */
    suspend fun clearChildrenCache(childcareId: Long)

    /**
     * With withTime left at false and both times null, a call such as addAbsence(id, kid, start,
     * end, note) records a date-only range; the times are Long values whose unit this contract
     * does not fix.
     */
    suspend fun addAbsence(
        childcareId: Long,
        kidId: Long,
        start: LocalDate,
        end: LocalDate,
        note: String,
        withTime: Boolean = false,
        fromTime: Long? = null,
        toTime: Long? = null,
    ): Result<Unit>

    /**
     * Returns a plain list, not a Result, so a failure cannot be told apart from an empty list at
     * this level.
     */
    suspend fun getParents(childcareId: Long): List<Parent>
    suspend fun clearParentsCache(childcareId: Long)

    /**
     * Emits a nullable list, so collectors must treat null as a distinct state from an empty list.
     */
    fun getChildcaresFlow(): Flow<List<Childcare>?>
    suspend fun getChildcare(id: Long): Childcare?
    suspend fun updateChildcare(
        childcareId: Long,
        name: String
    ): Result<Unit>

    /**
     * getRoom suspends for one room, while getRoomsFlow is a plain function returning a Flow that
     * callers collect for ongoing changes.
     */
    suspend fun getRoom(childcareId: Long, roomId: Long): Room?
    fun getRoomsFlow(childcareId: Long): Flow<List<Room>?>
    /**
     * Keyed by roomId alone, with no childcareId, unlike the other room members.
     */
    suspend fun updateBCRoomFromServer(roomId: Long)
    /**
     * The check flag defaults to false, so existing callers that pass only the room skip whatever
     * it enables.
     */
    suspend fun updateRoom(childcareId: Long, room: Room, check: Boolean = false): Result<Room>
    /**
     * Creation takes loose fields rather than a Room, and the Result carries the Room built from
     * them.
     */
    suspend fun createRoom(
        childcareId: Long,
        name: String,
        email: String?,
        password: String?,
        ratio: Int
    ): Result<Room>
    suspend fun deleteRoom(childcareId: Long, roomId: Long): Result<Unit>
    suspend fun getBankAccount(childcareId: Long): ChildcareBankAccount?
    suspend fun getSettings(childcareId: Long): ChildcareSettings?
    suspend fun getSummaryEmail(childcareId: Long): SummaryEmail?
    suspend fun updateSummaryEmail(childcareId: Long, summaryEmail: SummaryEmail): Result<SummaryEmail>

    /**
     * Unlike getSettings, this is non-null, so an implementation must supply a value or throw.
     */
    suspend fun getSecuritySettings(childcareId: Long): ChildcareSecuritySettings

    /**
     * Every flag is nullable with no default, so each call must pass all of them, nulls included;
     * delayEntriesVisualizationForParents is the only numeric one.
     */
    suspend fun setSecuritySettings(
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
    ) : Result<Unit>

    /**
     * Same all-nullable, no-default shape as the security setter, but the Result hands back the
     * resulting ChildcareSettings.
     */
    suspend fun setSettings(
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
        allowExtraPayment: Boolean?
    ): Result<ChildcareSettings>

    /**
     * This and the other kiosk updaters below all return the full SignInKioskConfiguration, the
     * same type the kiosk Flow emits.
     */
    suspend fun updateTouchlessSignIn(
        childcareId: Long,
        configuration: TouchlessSignInConfiguration
    ): Result<SignInKioskConfiguration>

    /**
     * Plain function returning a Flow of a nullable configuration, so collectors must handle null.
     */
    fun getSignInKioskFlow(childcareId: Long): Flow<SignInKioskConfiguration?>

    suspend fun updateShowMessageOnSignIn(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration>

    suspend fun updateShowMessageOnSignOut(
        childcareId: Long,
        configuration: ShowMessageOnSignConfiguration
    ): Result<SignInKioskConfiguration>

    suspend fun updatePinCodeForTeachers(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration>

    suspend fun updateRequestSignatureBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration>

    suspend fun updateRequestSelfiePhotoBeforeSignInOrSignOut(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration>

    suspend fun updateAuthorizeParentsToConnectManually(
        childcareId: Long,
        active: Boolean
    ): Result<SignInKioskConfiguration>

    /**
     * Returns the map directly rather than a Result; keys are Strings paired with one
     * AdminNotifPrefSlot each.
     */
    suspend fun getPerUserNotifPrefs(
        childcareId: Long,
        adminId: Long
    ): Map<String, AdminNotifPrefSlot>

    /**
     * Takes targetAdminId, which can differ from the caller, and replaces the preferences with the
     * given map.
     */
    suspend fun updatePerUserNotifPrefs(
        childcareId: Long,
        targetAdminId: Long,
        prefs: Map<String, AdminNotifPrefSlot>
    ): Result<Unit>

    suspend fun updatePinCodeSignInForParents(
        childcareId: Long,
        configuration: ParentsPinCodeConfiguration
    ): Result<SignInKioskConfiguration>

    /**
     * The three senders share the dryRun flag and report a MessageCount in the Result; this one
     * targets a single recipient string.
     */
    suspend fun sendTestMessage(
        childcareId: Long,
        message: String,
        to: String,
        dryRun: Boolean
    ): Result<MessageCount>

    suspend fun sendMessageToClasses(
        childcareId: Long,
        message: String,
        classes: List<Long>,
        dryRun: Boolean
    ): Result<MessageCount>

    suspend fun sendMessageToTeachers(
        childcareId: Long,
        message: String,
        dryRun: Boolean
    ): Result<MessageCount>

    /**
     * The ZonedDateTime keeps the zone with the posting date, and rooms lists the target room ids.
     */
    suspend fun postTextMessageOnTimeline(
        childcareId: Long,
        message: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit>

    /**
     * The document arrives as a Uri, so its display name is passed separately in documentName.
     */
    suspend fun postDocumentMessageOnTimeline(
        childcareId: Long,
        title: String,
        note: String,
        document: Uri,
        documentName: String,
        rooms: List<Long>,
        date: ZonedDateTime
    ): Result<Unit>

    /**
     * Nullable, so callers must handle the case where no code is produced before checking or
     * assigning one.
     */
    suspend fun generateRandomPincode(childcareId: Long): String?
    suspend fun isPincodeAvailable(childcareId: Long, pincode: String): Boolean
    suspend fun assignPincodeForTeacher(
        childcareId: Long,
        teacherId: Long,
        pincode: String
    ): Result<Unit>

    suspend fun changeParentCustomization(
        childcareId: Long,
        categories: List<Int>
    ): Result<Unit>

    suspend fun sendPincodeToStaffByEmail(staffId: Long, email: String): Result<Unit>

    suspend fun sendUseUserForRoomLoginConfirmation(
        childcareId: Long,
        email: String
    ): Result<Unit>

    suspend fun confirmUseUserForRoomLogin(
        childcareId: Long,
        email: String,
        code: String
    ): Result<Unit>

    suspend fun updateChildcareCommonLogin(
        childcareId: Long,
        email: String?,
        password: String?
    ): Result<Unit>

    /**
     * All nine flags default to false, so getChildcareInformation(id) passes false for every
     * section; set only the flags whose data the screen needs.
     */
    suspend fun getChildcareInformation(
        childcareId: Long,
        nbPendingApprovals: Boolean = false,
        signedInTeachers: Boolean = false,
        signedInKids: Boolean = false,
        signedInKidsPerRooms: Boolean = false,
        signedInTeachersPerRooms: Boolean = false,
        monthIncome: Boolean = false,
        paymentOverdue: Boolean = false,
        overduedInvoices: Boolean = false,
        invitationsToSend: Boolean = false
    ): AdminChildcareChildcareInformation

    /**
     * The photo is a Uri, so the implementation resolves its content.
     */
    suspend fun setChildcarePhoto(childcareId: Long, photo: Uri): Result<Unit>
    suspend fun sendInvitation(userId: Long): Result<Unit>
    suspend fun inviteParent(childcareId: Long, email: String, initial: Boolean): Result<Unit>
    /**
     * Takes Parent models rather than emails, unlike inviteParent, which works from a single
     * address and an initial flag.
     */
    suspend fun inviteAllParents(childcareId: Long, parents: List<Parent>): Result<Unit>

    /**
     * Takes only the childcare id and returns Result<Unit>, with no further input or payload.
     */
    suspend fun askOnlinePaymentEnrollment(childcareId: Long): Result<Unit>
}
