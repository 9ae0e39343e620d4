package com.ralmelor.bc.repository.childcares

import com.ralmelor.bc.repository.cache.CacheRepository
import com.ralmelor.bc.repository.cache.FixIdDataCache
import com.ralmelor.bc.repository.cache.ListContentCache
import com.ralmelor.bc.repository.cache.MultipleListContentCache
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.users.dto.AdminChildcareChildcareInformationDto

import java.io.File

internal open class ChildcareLocalRepository(
    private val cache: CacheRepository
) {

    /**
     * This cache shares its DTO type with MonthIncomesCache, so only cachePathType keeps their
     * files apart and the two names must stay distinct.
     */
    private data class NbInvitationsToSendCache(
        val childcareCachePath: String
    ) : FixIdDataCache<AdminChildcareChildcareInformationDto>(
        relFileParentPath = childcareCachePath, cachePathType = "nbInvitationsToSend"
    )

    suspend fun addNbInvitationsToSend(dto: AdminChildcareChildcareInformationDto) {
        /**
         * The data lands under the childcare's own directory, so counts for different childcares
         * never overwrite each other.
         */
        cache.addData(NbInvitationsToSendCache(childcareCachePath(dto.childcareId)), dto)
    }

    // Childcares
    private data class ChildcareCache(
        val cacheFile: File
    ) : ListContentCache<ChildcareDto>(
        relDirPath = "${cacheFile.path}${File.separator}childcares${File.separator}",
        keyBuilder = { childcare -> childcare.id.toString() }
    )

    private data class ChildcareSettingsCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareSettingsDto>(
        relFileParentPath = childcareCachePath, cachePathType = "settings"
    )

    private data class ChildcareSecuritySettingsCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareGetSecuritySettingsDto.ChildcareInfoWrapperDto>(
        relFileParentPath = childcareCachePath, cachePathType = "security-settings"
    )

    private data class ChildcareBankAccountCache(
        val childcareCachePath: String
    ) : FixIdDataCache<ChildcareBankAccountDto>(
        relFileParentPath = childcareCachePath, cachePathType = "bank-account"
    )

    // Statics
    private data class MonthIncomesCache(
        val childcareCachePath: String
    ) : FixIdDataCache<AdminChildcareChildcareInformationDto>(
        relFileParentPath = childcareCachePath, cachePathType = "monthIncomes"
    )

    // Children
    private data class ChildrenCacheWithStatus(
        val childcareCachePath: String,
        val status: List<String>?
    ) : ListContentCache<ChildDto>(
        relDirPath = childcareCachePath + "children${File.separator}sta${status?.joinToString("-") ?: ""}${File.separator}",
        keyBuilder = { child -> child.id.toString() }
    )

    /**
     * This directory is the parent of every ChildrenCacheWithStatus directory: statuses [A, B] map
     * to children/staA-B/, and a null status list maps to children/sta/.
     */
    private data class ChildrenCache(
        val childcareCachePath: String
    ) : MultipleListContentCache<ChildDto>(
        relDirPath = "${childcareCachePath}children${File.separator}",
        keyBuilder = { child -> child.id.toString() }
    )

    // Per child care directory, below the child cares cache content path
    private suspend fun childcareCachePath(childcareId: Long): String {
        // The trailing separator matters because the child caches append their names straight onto
        // this path, so childcare 42 yields "<contentPath>42/" and its children go under
        // "<contentPath>42/children/".
        return "${ChildcareCache(cache.cacheDir()).contentPath}$childcareId${File.separator}"
    }

}
