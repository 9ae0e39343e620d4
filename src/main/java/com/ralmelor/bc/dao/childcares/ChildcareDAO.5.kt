package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.RalmelorError
import com.ralmelor.bc.dao.RalmelorFailure
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.UpdateChildcareDto
import com.ralmelor.bc.repository.http.HttpOk

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
) : IChildcareDAO {

    /**
     * The cache is changed only on HttpOk, so a failed delete leaves it untouched.
     */
    override suspend fun deleteStaff(childcareId: Long, teacherId: Long): Result<Unit> = childcareHTTPRepository.deleteStaff(teacherId)
        .also { if (it is HttpOk) childcareLocalRepository.deleteStaff(childcareId, teacherId) }
        .toResult { }

    override suspend fun updateRoom(childcareId: Long, room: Room, check: Boolean): Result<Room> {
        val dto = room.toUpdateDto()
        // The cache stores the room body the server returned, not the local room.
        return childcareHTTPRepository.updateRoom(childcareId, room.id, dto, check)
            .also { if (it is HttpOk) childcareLocalRepository.addRoom(childcareId, it.body) }
            .toResult { toRoom() }
    }

    override suspend fun sendUseUserForRoomLoginConfirmation(childcareId: Long, email: String): Result<Unit> = childcareHTTPRepository.sendUseUserForRoomLoginConfirmation(childcareId, email)
        .toResult { }

    /**
     * A confirmed room login sets this childcare's cached rooms to null.
     */
    override suspend fun confirmUseUserForRoomLogin(childcareId: Long, email: String, code: String): Result<Unit> = childcareHTTPRepository.confirmUseUserForRoomLogin(childcareId, email, code)
        .also { if (it is HttpOk) childcareLocalRepository.replaceRooms(childcareId, null) }
        .toResult { }

    override suspend fun updateChildcare(childcareId: Long, name: String): Result<Unit> {
        val dto = UpdateChildcareDto(name = name)
        // On success, all cached childcares are dropped rather than patched with the new name.
        return childcareHTTPRepository.updateChildcare(childcareId, dto).toResult { }
            .also { if (it is Success) childcareLocalRepository.deleteChildcares() }
    }

    override suspend fun updateStaff(childcareId: Long, staff: IStaff, locations: List<Long>): Result<IStaff> {
        // Starts from the stored staff DTO so fields that IStaff does not carry are kept.
        // Non-Teacher staff get allClassrooms true and null classrooms. If nothing is stored, this
        // fails with STAFF_NOT_FOUND before any HTTP call.
        val staffDto: StaffDto = getStaffDto(childcareId, staff.id)?.copy(
            name = staff.name,
            email = staff.email,
            phone = staff.phone?.toDto(),
            allClassrooms = (staff as? Teacher)?.allClassrooms ?: true,
            classrooms = (staff as? Teacher)?.classrooms?.map { StaffDto.ClassRoomDto(it) },
            role = staff.role.label
        ) ?: return RalmelorFailure(RalmelorError("STAFF_NOT_FOUND"))
        return childcareHTTPRepository.updateStaff(staffDto)
            .also { if (it is HttpOk) childcareLocalRepository.addStaff(childcareId, it.body) }
            .andApplyLocations(childcareId, staff, locations)
    }

}
