/*
 * Builds a complete Teacher from the edited fields and the stored staff record, then hands it to
 * the shared staff update and returns that update's result. The stored record fills in what the
 * form does not edit: employee id, pincode, role and user id.
 */
package com.ralmelor.bc.business.childcares.staff.teachers

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.staff.UpdateStaffUseCase
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.childcares.IChildcareDAO
import javax.inject.Inject

class UpdateTeacherUseCase @Inject constructor(
    private val childcareDAO: IChildcareDAO,
    private val updateStaff: UpdateStaffUseCase
) {
    /**
     * A null email keeps the one already stored; a blank phone is sent as absent.
     */
    suspend operator fun invoke(
        childcareId: Long,
        teacherId: Long,
        name: String,
        email: String?,
        phone: String?,
        allClassrooms: Boolean,
        classrooms: List<Long>,
        photo: Uri?
    ): Result<Teacher> {
        // current may be null. Then the kept fields stay null and the role falls back to
        // StaffRole.TEACHER.
        val current = childcareDAO.getStaff(childcareId, teacherId)
        // Email and phone are treated differently. A null email keeps the stored one, but a null
        // or blank phone becomes null and never falls back to the stored phone. For example, phone
        // "  " gives no phone, and email null with a stored email keeps the stored email.
        val teacher = Teacher(
            id = teacherId,
            name = name,
            pictureUri = photo,
            employeeId = current?.employeeId,
            allClassrooms = allClassrooms,
            classrooms = classrooms,
            email = email ?: current?.email,
            phone = phone?.takeIf { it.isNotBlank() }?.let { GenericPhone(it) },
            pincode = current?.pincode,
            role = current?.role ?: StaffRole.TEACHER,
            userId = current?.userId
        )
        // The cast is unchecked because of type erasure and is not verified here, so a mismatched
        // result would only fail where its value is read.
        @Suppress("UNCHECKED_CAST")
        return updateStaff(childcareId, teacher, emptyList()) as Result<Teacher>
    }
}
