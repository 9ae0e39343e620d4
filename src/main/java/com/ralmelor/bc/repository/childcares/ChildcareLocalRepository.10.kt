package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.StaffPrivilegesDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto
import java.io.File

/**
 * Holds the private cache holder classes that map each childcare data set to its own
 * cache path and key.
 */
class ChildcareLocalRepository(private val cache: CacheRepository) {

	/**
	 * These caches share the DTO type and the childcare directory; only the fixed id separates
	 * them, so each id must stay distinct.
	 */
	private data class NbInvoiceOverdueCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbInvoiceOverdue")

	private data class NbSignedInKidsCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbSignedInKids")

	private data class NbSignedInTeachersCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "nbSignedInTeachers")

	/**
	 * The path is joined without a separator, so it must already end in one: "c/1/" gives
	 * "c/1/parents/". Entries are keyed by parent id, so equal ids share one entry.
	 */
	private data class ParentsCache(val childcareCachePath: String) :
			ListContentCache<ParentDto>(
					"${childcareCachePath}parents${File.separator}", { "${it.id}" })

	private data class PaymentOverdueCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "paymentOverdue")

	private data class PendingApprovalCache(val childcareCachePath: String) :
			FixIdDataCache<AdminChildcareChildcareInformationDto>(childcareCachePath, "pendingAppr")

	/**
	 * Same layout as ParentsCache, keyed by room id.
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
	 * One entry per staff id under teachers/privileges/, which is apart from the staffs/ directory
	 * that StaffsCache uses.
	 */
	private data class StaffPrivilegesCache(val childcareCachePath: String, val staffId: Long) :
			FixIdDataCache<StaffPrivilegesDto>(
					"${childcareCachePath}teachers${File.separator}privileges${File.separator}", "$staffId")

	/**
	 * Keyed by staff id; the childcare path needs a trailing separator here too.
	 */
	private data class StaffsCache(val childcareCachePath: String) :
			ListContentCache<StaffDto>("${childcareCachePath}staffs${File.separator}", { "${it.id}" })

	private data class SummaryEmailCache(val childcareCachePath: String) :
			FixIdDataCache<SummaryEmailDto>(childcareCachePath, "summaryemail")
}
