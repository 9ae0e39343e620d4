package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.utils.BCUtils
import java.util.concurrent.CancellationException
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
) : IChildcareDAO {

    // =========================================================================
    // Rooms — Flow (stale-while-revalidate)
    // =========================================================================

    override fun getRoomsFlow(childcareId: Long): Flow<List<Room>?> = flow {
        when (val cached = childcareLocalRepository.getRoomsState(childcareId)) {
            is CachedData.Valid -> emit(cached.data.map { it.toRoom() })
            is CachedData.Expired -> {
                // Stale rooms are emitted before the refresh, so a collector can receive two
                // lists, or a list followed by null.
                emit(cached.data.map { it.toRoom() })
                fetchRoomsRemote(childcareId)
            }
            is CachedData.NotFound -> fetchRoomsRemote(childcareId)
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun FlowCollector<List<Room>?>.fetchRoomsRemote(childcareId: Long) {
        runCatching {
            val rooms = childcareHTTPRepository.getRooms(childcareId)
            // The cache is replaced before emitting, so later calls can read these rooms locally.
            childcareLocalRepository.replaceRooms(childcareId, rooms)
            rooms.map { it.toRoom() }
        }
            .onSuccess { emit(it) }
            .onFailure {
                // runCatching would also catch coroutine cancellation, so it is rethrown here to
                // keep the flow cancellable instead of emitting null.
                if (it is CancellationException) throw it
                BCUtils.log(Level.WARNING, "DAO Flow remote KO (rooms)", it)
                // A null value tells the collector that the remote fetch failed.
                emit(null)
            }
    }

    override suspend fun getRoom(childcareId: Long, roomId: Long): Room? = childcareId.onValidOrNull {
        childcareLocalRepository.getRoom(childcareId, roomId)?.toRoom() ?: run {
            // first() stops after the first emission, so an expired cache yields the stale list
            // without waiting for the refresh, and a failed fetch yields null.
            getRoomsFlow(childcareId).first()?.find { it.id == roomId }
        }
    }

    // =========================================================================
    // Staffs
    // =========================================================================

    override suspend fun getLstStaff(childcareId: Long): List<IStaff> = childcareId.onValidOrEmpty {
        getLstStaffDto(childcareId).mapNotNull { it.toStaff() }
    }

    override suspend fun getAdminStaffs(childcareId: Long, privilegeFilter: String?): List<IStaff> {
        return childcareId.onValidOrEmpty {
            childcareHTTPRepository.getAdminStaffs(childcareId, privilegeFilter).mapNotNull { it.toStaff() }
        }
    }
}
