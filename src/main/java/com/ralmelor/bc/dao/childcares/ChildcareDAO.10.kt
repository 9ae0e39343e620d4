package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.utils.BCUtils
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    override suspend fun assignPincodeForTeacher(
        childcareId: Long,
        teacherId: Long,
        pincode: String
    ): Result<Unit> {
        val searchResult = childcareHTTPRepository.assignPinCodeForStaff(childcareId, teacherId, pincode)
        if (searchResult is HttpOk) {
            // Only after the server accepts the pincode is the cached staff list replaced with
            // null.
            childcareLocalRepository.replaceStaffs(childcareId, null)
            getStaff(childcareId,teacherId)
        }
        return searchResult.toResult {  }
    }

    override suspend fun generateRandomPincode(childcareId: Long): String? {
        return childcareHTTPRepository.getRandomPincode(childcareId)
    }

    override suspend fun sendPincodeToStaffByEmail(staffId: Long, email: String): Result<Unit> {
        val searchResult = childcareHTTPRepository.sendPincodeToStaffByEmail(staffId, email)
        return searchResult.toResult {  }
    }

    /**
     * flowOn moves the repository calls to the IO dispatcher.
     */
    override fun getSignInKioskFlow(childcareId: Long): Flow<SignInKioskConfiguration?> = flow {
        when (val data = childcareLocalRepository.getSignInKioskState(childcareId)) {
            is CachedData.Valid -> emit(data.data.toSignInKiosk())

            is CachedData.Expired -> {
                // The stale copy is emitted first so collectors get data at once, and the refresh
                // follows. Without a failure emission, a failed refresh leaves the stale value as
                // the last one seen.
                emit(data.data.toSignInKiosk())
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
        runCatching {
            val dto = childcareHTTPRepository.getSignInKiosk(childcareId)
            // Only a non-null response is cached.
            dto?.let { childcareLocalRepository.addSignInKiosk(childcareId, it) }
            dto?.toSignInKiosk()
        }.onSuccess {
            if (it != null || emitOnFailure) emit(it)
        }
            .onFailure {
                // runCatching also catches coroutine cancellation, so it is rethrown here;
                // swallowing it would keep a cancelled collector running and could emit after
                // cancellation.
                if (it is CancellationException) throw it
                BCUtils.log(Level.WARNING, "DAO Flow remote KO (signInKiosk)", it)
                if (emitOnFailure) emit(null)
            }
    }

}
