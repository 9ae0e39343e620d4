/*
 * Holds an administrator's staff record; implementing IStaff lets it be passed wherever IStaff is
 * expected.
 */
package com.ralmelor.bc.business.childcares.model

import android.net.Uri

data class Admin(
  override val id: Long,
  override val name: String,
  override val pictureUri: Uri?,
  override val employeeId: String?,
  override val email: String?,
  override val phone: IPhone?,
  override val role: StaffRole,
  override val pincode: String?,
  override val userId: Long?
) : IStaff
