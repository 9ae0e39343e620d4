package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.ifNull
import com.ralmelor.bc.repository.billing.BillingHTTPRepository
import com.ralmelor.bc.repository.billing.BillingLocalRepository
import com.ralmelor.bc.repository.billing.dto.BillingProgramDto
import org.threeten.bp.format.DateTimeFormatter
import javax.inject.Inject

class BillingDAO @Inject constructor(
        private val httpRepo: BillingHTTPRepository,
        private val localRepo: BillingLocalRepository,
) : IBillingDAO {

    /**
     * Built on first use, so the server URL is read then rather than at construction.
     */
    private val parentPictureUrl: String by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&parent="
    }
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")

    override suspend fun getBillingPrograms(childcareId: Long): List<BillingProgram> {
        // Programs that convert to null are dropped instead of failing the whole list.
        return getBillingProgramsDto(childcareId).mapNotNull { it.toBillingProgram() }
    }

    private suspend fun getBillingProgramsDto(childcareId: Long): List<BillingProgramDto> {
        return localRepo.getBillingPrograms(childcareId)
                .ifNull {
                    httpRepo.getBillingPrograms(childcareId).also {
                        localRepo.replaceBillingPrograms(childcareId, it)
                    }
                }
    }

    override suspend fun getBillingProgram(childcareId: Long, programId: Long): BillingProgram? {
        return localRepo.getBillingProgram(childcareId, programId)
                ?.let { it.toBillingProgram() }
                ?: getBillingPrograms(childcareId).firstOrNull { it.id == programId }
    }

    override suspend fun createBillingProgram(childcareId: Long, billingProgram: BillingProgram): Result<BillingProgram> {
        // The id is cleared so the program is sent as new, even if the passed object carries one.
        return httpRepo.createBillingProgram(childcareId, billingProgram.toDto(childcareId).copy(id = null))
                .onHttpOk {
                    localRepo.replaceBillingPrograms(childcareId, null) // Invalidate the cache
                    localRepo.clearCharges(childcareId)
                }
                .toResult { it.toBillingProgram() }
    }

}
