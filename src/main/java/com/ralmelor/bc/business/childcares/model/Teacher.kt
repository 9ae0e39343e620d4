/*
 * Staff member implementing IStaff that adds classroom access, an allClassrooms flag alongside an
 * optional list of classroom ids, with its role given as a StaffRole.
 */
package com.ralmelor.bc.business.childcares.model

import android.net.Uri

data class Teacher(
    override val id: Long,
    override val name: String,
    override val pictureUri: Uri?,
    override val employeeId: String?,
    val allClassrooms: Boolean,
    val classrooms: List<Long>?,
    override val email: String?,
    override val phone: IPhone?,
    override val pincode: String?,
    override val role: StaffRole,
    override val userId: Long?
) : IStaff
