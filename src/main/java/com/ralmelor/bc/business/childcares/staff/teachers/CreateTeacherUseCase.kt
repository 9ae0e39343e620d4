package com.ralmelor.bc.business.childcares.staff.teachers

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.staff.CreateStaffUseCase
import com.ralmelor.bc.dao.Result
import javax.inject.Inject

class CreateTeacherUseCase @Inject constructor(
    private val createStaff: CreateStaffUseCase
) {
    /**
     * Creates a teacher of the given classrooms (or of all of them), then uploads the photo when
     * one is given. A blank phone is sent as absent.
     */
    suspend operator fun invoke(
        childcareId: Long,
        name: String,
        email: String?,
        phone: String?,
        allClassrooms: Boolean,
        classrooms: List<Long>,
        photo: Uri?
    ): Result<Teacher> {
        val teacher = Teacher(
            id = -1L,
            name = name,
            pictureUri = photo,
            employeeId = null,
            allClassrooms = allClassrooms,
            classrooms = classrooms,
            email = email,
            phone = phone?.takeIf { it.isNotBlank() }?.let { GenericPhone(it) },
            pincode = null,
            role = StaffRole.TEACHER,
            userId = null
        )
        // The created staff of the teacher role comes back as a Teacher.
        @Suppress("UNCHECKED_CAST")
        return createStaff(childcareId, teacher, emptyList()) as Result<Teacher>
    }
}
