package com.ralmelor.bc.business.childcares.model

import android.net.Uri

/**
 * Only id and name are non-null; every other field may be absent.
 */
sealed interface IStaff {
    val id: Long
    val userId: Long?
    val name: String
    val phone: IPhone?
    val email: String?
    val pincode: String?
    val pictureUri: Uri?
    val role: StaffRole
    val employeeId: String?
}
