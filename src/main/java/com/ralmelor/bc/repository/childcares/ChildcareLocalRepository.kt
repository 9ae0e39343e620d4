/*
 * Maps each kind of childcare data to its own place in an on-disk cache and forwards every read,
 * write and removal to the injected CacheRepository. Each method builds a small private holder and
 * passes it to the repository. A holder is either a keyed list (ListContentCache, keyed by the
 * item id as text) or a single entry under a fixed id (FixIdDataCache). Per-childcare holders are
 * rooted at childcareCachePath, a folder named after the childcare id below the childcares list's
 * content path, so one childcare's rooms, staff, parents, children, settings and figures all sit
 * together. The holders are rebuilt on every call and keep no state of their own.
 */
package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.cache.MultipleListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import java.io.File
import javax.inject.Inject

// Reads and writes cached childcare data: childcare lists and single childcares,
// bank accounts and sign-in kiosks.
open class ChildcareLocalRepository @Inject constructor(
    private val cache: CacheRepository
) {
    /**
     * Returns the cached childcare list as a plain nullable result. getChildcaresState reads the
     * same holder but returns the CachedData wrapper instead.
     */
    suspend fun getChildcares() =
        cache.getListFromCache(ChildcareCache(cache.cacheDir()))

    open suspend fun getChildcaresState() =
        cache.getListFromCacheState(ChildcareCache(cache.cacheDir()))

    /**
     * Looks up one childcare in the list cache by id, which matches the key ChildcareCache derives
     * from childcare.id.toString().
     */
    suspend fun getChildcare(id: Long) =
        cache.getItemFromCache(ChildcareCache(cache.cacheDir()), id)

    /**
     * The bank account is one fixed-id entry, bank-account, inside that childcare's folder, and
     * setBankAccount writes to that same entry.
     */
    suspend fun getBankAccount(childcareId: Long) =
        cache.getItemFromCache(ChildcareBankAccountCache(childcareCachePath(childcareId)))

    suspend fun setBankAccount(childcareId: Long, dto: ChildcareBankAccountDto) {
        cache.addData(ChildcareBankAccountCache(childcareCachePath(childcareId)), dto)
    }

    suspend fun getSignInKiosk(childcareId: Long) =
        cache.getItemFromCache(SignInKioskCache(childcareCachePath(childcareId)))

    open suspend fun getSignInKioskState(childcareId: Long) =
        cache.getItemFromCacheState(SignInKioskCache(childcareCachePath(childcareId)))


    // Reads childcare data (summary email, rooms, staff, parents, children and settings) from the cache;
    // the cache helpers switch to the IO dispatcher for each read.
    suspend fun getSummaryEmail(childcareId: Long): SummaryEmailDto? {
        val cache = SummaryEmailCache(childcareCachePath(childcareId))
        // The local val named cache shadows the injected repository field, so the field has to be
        // reached through the qualified this. The same pattern recurs in the getters below and as
        // this.cache in the delete and replace methods.
        return this@ChildcareLocalRepository.cache.getItemFromCache(cache)
    }

    suspend fun getRooms(childcareId: Long): List<RoomDto>? {
        val cache = RoomsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getListFromCache(cache)
    }

    /**
     * Uses the same rooms holder as getRooms, but returns the CachedData wrapper from
     * getListFromCacheState rather than a nullable list.
     */
    open suspend fun getRoomsState(childcareId: Long): CachedData<List<RoomDto>> {
        val cache = RoomsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getListFromCacheState(cache)
    }

    suspend fun getLstStaff(childcareId: Long): List<StaffDto>? {
        val cache = StaffsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getListFromCache(cache)
    }

    suspend fun getParents(childcareId: Long): List<ParentDto>? {
        val cache = ParentsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getListFromCache(cache)
    }

    /**
     * The status list becomes part of the folder name, so each distinct status filter is cached
     * separately. The same list, in the same order, must be passed here and to replaceChildren for
     * a read to find what was written.
     */
    suspend fun getChildren(childcareId: Long, status: List<String>?): List<ChildDto>? {
        val cache = ChildrenCacheWithStatus(childcareCachePath(childcareId), status)
        return this@ChildcareLocalRepository.cache.getListFromCache(cache)
    }

    suspend fun getSettings(childcareId: Long): ChildcareSettingsDto? {
        val cache = ChildcareSettingsCache(childcareCachePath(childcareId))
        return this@ChildcareLocalRepository.cache.getItemFromCache(cache)
    }

    // -----
    // Items
    // -----
    suspend fun getChildcareSecuritySettings(childcareId: Long) = cache.getItemFromCache(
        ChildcareSecuritySettingsCache(childcareCachePath(childcareId))
    )

    /**
     * The target folder comes from billingSettings.childcareId rather than from a separate
     * argument, so the DTO must carry the right childcare id.
     */
    suspend fun setSettings(billingSettings: ChildcareSettingsDto) {
        cache.addData(
            ChildcareSettingsCache(childcareCachePath(billingSettings.childcareId)),
            billingSettings
        )
    }

    suspend fun setSecuritySettings(childcareId: Long, securitySettings: ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto) {
        cache.addData(
            ChildcareSecuritySettingsCache(childcareCachePath(childcareId)),
            securitySettings
        )
    }

    /**
     * Removes the path reported by the holder's itemPath, which is the same holder that
     * getChildcareSecuritySettings and setSecuritySettings use. clearSettings does the same for
     * the settings entry.
     */
    suspend fun clearSecuritySettings(childcareId: Long) {
        cache.removeCache(ChildcareSecuritySettingsCache(childcareCachePath(childcareId)).itemPath())
    }

    suspend fun clearSettings(childcareId: Long) {
        cache.removeCache(ChildcareSettingsCache(childcareCachePath(childcareId)).itemPath())
    }

    // Array -  Content
    suspend fun getRoom(childcareId: Long, roomId: Long) = cache.getItemFromCache(
        RoomsCache(childcareCachePath(childcareId)),
        roomId
    )

    // Array -  Content
    suspend fun getStaff(childcareId: Long, teacherId: Long) = cache.getItemFromCache(
        StaffsCache(childcareCachePath(childcareId)),
        teacherId
    )

    
    /**
     * Delete a room from the cache
     */
    suspend fun deleteRoom(childcareId: Long, roomId: Long) {
        val cache = RoomsCache(childcareCachePath(childcareId))
        this.cache.deleteItemFromCache(cache, roomId)
    }
    
    /**
     * Delete a staff from the cache
     */
    suspend fun deleteStaff(childcareId: Long, staffId: Long) {
        val cache = StaffsCache(childcareCachePath(childcareId))
        this.cache.deleteItemFromCache(cache, staffId)
    }
    
    /**
     * Delete all childcares from cache
     */
    suspend fun deleteChildcares() {
        // Passes null as the new list to the same childcares holder that replaceChildcares fills.
        // replaceRooms, replaceParents, replaceChildren and replaceStaffs accept null in the same
        // way.
        cache.replaceListInCache(ChildcareCache(cache.cacheDir()), null)
    }
    
    /**
     * Replace all childcares in cache
     */
    open suspend fun replaceChildcares(childcares: List<ChildcareDto>) {
        cache.replaceListInCache(ChildcareCache(cache.cacheDir()), childcares)
    }
    
    /**
     * Replace all rooms in cache
     */
    open suspend fun replaceRooms(childcareId: Long, rooms: List<RoomDto>?) {
        val cache = RoomsCache(childcareCachePath(childcareId))
        this.cache.replaceListInCache(cache, rooms)
    }
    
    /**
     * Get staff privileges from cache
     */
    suspend fun getStaffPrivileges(childcareId: Long, staffId: Long): StaffPrivilegesDto? {
        // Privileges are kept as one entry per staff member, with the staff id as the fixed id
        // under a teachers/privileges folder, apart from the staffs list.
        return cache.getItemFromCache(StaffPrivilegesCache(childcareCachePath(childcareId), staffId))
    }
    
    /**
     * Get a child from cache
     */
    suspend fun getChild(childcareId: Long, childId: Long): ChildDto? {
        // Reads through ChildrenCache, which is rooted at the children folder holding every
        // status-specific folder written by replaceChildren, rather than through a single status
        // filter.
        return cache.getItemFromCache(ChildrenCache(childcareCachePath(childcareId)), childId)
    }


    /**
     * Parents are stored as one list per childcare with no status filter, unlike children.
     */
    suspend fun replaceParents(childcareId: Long, parents: List<ParentDto>?) {
        val path = childcareCachePath(childcareId)
        val dataCache = ParentsCache(path)
        cache.replaceListInCache(dataCache, parents)
    }

    suspend fun replaceChildren(
        childcareId: Long, status: List<String>?,
        children: List<ChildDto>?
    ) {
        val path = childcareCachePath(childcareId)
        // Example: status [active, waiting] gives the childcare folder followed by
        // children/staactive-waiting/. A null list and an empty list both give children/sta/, and
        // [waiting, active] gives a different folder from [active, waiting].
        val dataCache = ChildrenCacheWithStatus(path, status)
        cache.replaceListInCache(dataCache, children)
    }

    /**
     * Removes the root of ChildrenCache, the children folder, which holds the folders for every
     * status filter at once.
     */
    suspend fun removeChildren(childcareId: Long) {
        val path = childcareCachePath(childcareId)
        val dataCache = ChildrenCache(path)
        cache.removeCache(dataCache.root)
    }

    /**
     * The parameter is named admins, but it is written to the staffs list, the same list that
     * getLstStaff and getStaff read.
     */
    suspend fun replaceStaffs(childcareId: Long, admins: List<StaffDto>?) {
        val path = childcareCachePath(childcareId)
        val dataCache = StaffsCache(path)
        cache.replaceListInCache(dataCache, admins)
    }

    /**
     * The room's key inside the list comes from room.id through RoomsCache, so getRoom and
     * deleteRoom find it by that id.
     */
    suspend fun addRoom(childcareId: Long, room: RoomDto) {
        val path = childcareCachePath(childcareId)
        val dataCache = RoomsCache(path)
        cache.addData(dataCache, room)
    }

    suspend fun addStaff(childcareId: Long, staff: StaffDto) {
        val path = childcareCachePath(childcareId)
        val dataCache = StaffsCache(path)
        cache.addData(dataCache, staff)
    }

    /**
     * Writes the childcare's single sign-in kiosk entry, which getSignInKiosk and
     * getSignInKioskState read back.
     */
    open suspend fun addSignInKiosk(childcareId: Long, dto: SignInKioskDto) {
        val path = childcareCachePath(childcareId)
        val dataCache = SignInKioskCache(path)
        cache.addData(dataCache, dto)
    }


    /**
     * staffId becomes the entry id, so each write for the same staff member targets the same
     * entry.
     */
    suspend fun addStaffPrivileges(
        childcareId: Long,
        staffId: Long,
        privileges: StaffPrivilegesDto
    ) {
        cache.addData(
            StaffPrivilegesCache(
                childcareCachePath = childcareCachePath(childcareId),
                staffId = staffId
            ), privileges
        )
    }

    suspend fun addSummaryEmail(childcareId: Long, summaryEmailDto: SummaryEmailDto) {
        cache.addData(
            SummaryEmailCache(
                childcareCachePath = childcareCachePath(childcareId)
            ), summaryEmailDto
        )
    }

    /**
     * Each figure getter reads its own fixed-id entry. All of them return the same DTO type, so
     * the holder chosen, not the type, decides which figure is read.
     */
    suspend fun getNbPendingApprovals(childcareId: Long): AdminChildcareChildcareInformationDto? =
        cache.getItemFromCache(
            PendingApprovalCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getSignedInChildrenPerRoom(childcareId: Long): AdminChildcareChildcareInformationDto? =
        cache.getItemFromCache(
            SignedInChildrenPerRoomCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getSignedInTeachersPerRoom(childcareId: Long): AdminChildcareChildcareInformationDto? =
        cache.getItemFromCache(
            SignedInTeachersPerRoomCache(
                childcareCachePath(childcareId)
            )
        )

    suspend fun getNbSignedInTeachers(childcareId: Long): AdminChildcareChildcareInformationDto? =
        cache.getItemFromCache(
            NbSignedInTeachersCache(
                childcareCachePath(childcareId)
            )
        )


    // Reads and stores childcare figures in caches kept under each childcare's cache folder.
    suspend fun getNbSignedInKids(childcareId: Long) =
        cache.getItemFromCache(NbSignedInKidsCache(childcareCachePath(childcareId)))

    suspend fun getMonthIncomes(childcareId: Long) =
        cache.getItemFromCache(MonthIncomesCache(childcareCachePath(childcareId)))

    suspend fun getPaymentOverdue(childcareId: Long) =
        cache.getItemFromCache(PaymentOverdueCache(childcareCachePath(childcareId)))

    suspend fun getNbInvoiceOverdue(childcareId: Long) =
        cache.getItemFromCache(NbInvoiceOverdueCache(childcareCachePath(childcareId)))

    suspend fun getNbInvitationsToSend(childcareId: Long) =
        cache.getItemFromCache(NbInvitationsToSendCache(childcareCachePath(childcareId)))

    /**
     * Like the other add methods for figures, this takes the childcare folder from
     * dto.childcareId. These figures share one DTO type and are kept apart only by the fixed id of
     * their holder.
     */
    suspend fun addNbPendingApprovals(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(PendingApprovalCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbSignedInTeachers(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbSignedInTeachersCache(childcareCachePath(dto.childcareId)), dto)
    }


    /**
     * Holds the functions that store childcare statistics in the cache. Each one resolves the cache
     * path for a childcare and writes the matching cache entry.
     */
    //region ChildCareInformations local data cache
    suspend fun addNbSignedInKids(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbSignedInKidsCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbSignedInKidsPerRoom(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(SignedInChildrenPerRoomCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbSignedInTeachersPerRoom(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(SignedInTeachersPerRoomCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addMonthIncomes(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(MonthIncomesCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addPaymentOverdue(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(PaymentOverdueCache(childcareCachePath(dto.childcareId)), dto)
    }

    suspend fun addNbInvoiceOverdue(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbInvoiceOverdueCache(childcareCachePath(dto.childcareId)), dto)
    }
    //endregion

    private data class NbInvitationsToSendCache(
        val childcareCachePath: String
    ) : FixIdDataCache<AdminChildcareChildcareInformationDto>(
        childcareCachePath, "nbInvitationsToSend"
    )

    suspend fun addNbInvitationsToSend(dto: AdminChildcareChildcareInformationDto) {
        cache.addData(NbInvitationsToSendCache(childcareCachePath(dto.childcareId)), dto)
    }

    // Childcares
    private data class ChildcareCache(
        val cacheFile: File
    ) : ListContentCache<ChildcareDto>(
        "${cacheFile.path}${File.separator}childcares${File.separator}",
        { childcare -> childcare.id.toString() }
    )

    /**
     * Fixed-id holders all pass the childcare folder as their path, so each id string, such as
     * settings or bank-account, must be unique among them or two data sets would share one entry.
     */
    private data class ChildcareSettingsCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareSettingsDto>(
        childcareCachePath, "settings"
    )

    private data class ChildcareSecuritySettingsCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto>(
        childcareCachePath, "security-settings"
    )

    private data class ChildcareBankAccountCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareBankAccountDto>(
        childcareCachePath, "bank-account"
    )

    // Statics
    private data class MonthIncomesCache(
        val childcareCachePath: String
    ) : FixIdDataCache<AdminChildcareChildcareInformationDto>(
        childcareCachePath, "monthIncomes"
    )

    // Children
    private data class ChildrenCacheWithStatus(
        val childcareCachePath: String,
        val status: List<String>?
    ) : ListContentCache<ChildDto>(
        childcareCachePath + "children${File.separator}sta${status?.joinToString("-") ?: ""}${File.separator}",
        { child -> child.id.toString() }
    )

    /**
     * Unlike ChildrenCacheWithStatus, this holder stops at the children folder, the parent of
     * every status folder. That is the level removeChildren and getChild work at.
     */
    private data class ChildrenCache(
        val childcareCachePath: String
    ) : MultipleListContentCache<ChildDto>(
        "${childcareCachePath}children${File.separator}",
        { child -> child.id.toString() }
    )

    // Per child care directory, below the child cares cache content path
    private suspend fun childcareCachePath(childcareId: Long): String {
        // Appends the id to ChildcareCache's contentPath and ends with a separator, which is why
        // the holders below append their folder names directly. For example, id 42 gives
        // contentPath + "42" + separator, and rooms then live in that folder's rooms subfolder.
        return "${ChildcareCache(cache.cacheDir()).contentPath}$childcareId${File.separator}"
    }


    /**
     * Holds the private cache holder classes that map each childcare data set to its own
     * cache path and key.
     */
	private data class NbInvoiceOverdueCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbInvoiceOverdue")

	private data class NbSignedInKidsCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbSignedInKids")

	private data class NbSignedInTeachersCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbSignedInTeachers")

	/**
	 * Parents, rooms and staffs are keyed lists whose key is the item id as text, matching the ids
	 * that the single-item getters and delete methods take.
	 */
	private data class ParentsCache(val childcareCachePath: String) :
			ListContentCache<ParentDto>(
					"${childcareCachePath}parents${File.separator}", { "${it.id}" })

	private data class PaymentOverdueCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "paymentOverdue")

	private data class PendingApprovalCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "pendingAppr")

	/**
	 * getRooms, getRoom, addRoom, deleteRoom and replaceRooms all build this holder from the same
	 * childcare folder, so they act on one list.
	 */
	private data class RoomsCache(val childcareCachePath: String) :
			ListContentCache<RoomDto>("${childcareCachePath}rooms${File.separator}", { "${it.id}" })

	private data class SignInKioskCache(val childcareCachePath: String) :
			FixIdDataCache<SignInKioskDto>(childcareCachePath, "signinkiosk")

	private data class SignedInChildrenPerRoomCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "sicPerRoom")

	private data class SignedInTeachersPerRoomCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "sitPerRoom")

	/**
	 * Unlike the other fixed-id holders, this one uses a subfolder as its path, and its id changes
	 * with staffId instead of being a constant.
	 */
	private data class StaffPrivilegesCache(val childcareCachePath: String, val staffId: Long) :
			FixIdDataCache<StaffPrivilegesDto>(
					"${childcareCachePath}teachers${File.separator}privileges${File.separator}", "$staffId")

	/**
	 * The staffs list lives in its own staffs folder, separate from the teachers/privileges folder
	 * used by StaffPrivilegesCache, so removing one does not touch the other's path.
	 */
	private data class StaffsCache(val childcareCachePath: String) :
			ListContentCache<StaffDto>("${childcareCachePath}staffs${File.separator}", { "${it.id}" })

	private data class SummaryEmailCache(val childcareCachePath: String) :
			FixIdDataCache<SummaryEmailDto>(childcareCachePath, "summaryemail")
}
