/*
 * Builds an Admin from the edited fields under the existing staff id and hands it to the generic
 * staff update, returning that update's result typed as an Admin result.
 */
package com.ralmelor.bc.business.childcares.staff.admins

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.staff.UpdateStaffUseCase
import com.ralmelor.bc.dao.Result
import javax.inject.Inject

class UpdateAdminUseCase @Inject constructor(
    private val updateStaff: UpdateStaffUseCase
) {
    /**
     * Blank email or phone are sent as absent; a photo already on the server is not uploaded again.
     */
    suspend operator fun invoke(
        childcareid: Long,
        staffid: Long,
        name: String,
        email: String?,
        phone: String?,
        role: StaffRole,
        photo: Uri?
    ): Result<Admin> {
        // employeeId, pincode and userId are sent as null; the name, contact details, role and
        // photo are the fields taken from the caller.
        val admin = Admin(
            id = staffid,
            name = name,
            pictureUri = photo,
            employeeId = null,
            email = email?.takeIf { it.isNotBlank() },
            phone = phone?.takeIf { it.isNotBlank() }?.let { GenericPhone(it) },
            role = role,
            pincode = null,
            userId = null
        )
        // The generic update returns staff; for an admin role it is read as Result<Admin>.
        @Suppress("UNCHECKED_CAST")
        return updateStaff(childcareid, admin, emptyList()) as Result<Admin>
    }
}
