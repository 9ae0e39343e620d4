package com.ralmelor.bc.business.childcares.staff.admins

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.staff.CreateStaffUseCase
import com.ralmelor.bc.dao.Result
import javax.inject.Inject

class CreateAdminUseCase @Inject constructor(
    private val createStaff: CreateStaffUseCase
) {
    /**
     * Creates the admin, then uploads the photo when one is given. Blank email or phone are sent
     * as absent.
     */
    suspend operator fun invoke(
        childcareid: Long,
        name: String,
        email: String?,
        phone: String?,
        role: StaffRole,
        photo: Uri?
    ): Result<Admin> {
        val admin = Admin(
            id = -1L,
            name = name,
            pictureUri = photo,
            employeeId = null,
            email = email?.takeIf { it.isNotBlank() },
            phone = phone?.takeIf { it.isNotBlank() }?.let { GenericPhone(it) },
            role = role,
            pincode = null,
            userId = null
        )
        // The created staff of an admin role comes back as an Admin.
        @Suppress("UNCHECKED_CAST")
        return createStaff(childcareid, admin, emptyList()) as Result<Admin>
    }
}
