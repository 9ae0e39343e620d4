/*
 * Subclassing TypeToken keeps List<StaffDto> visible to Gson at runtime despite erasure.
 */
package com.ralmelor.bc.repository.childcares

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.childcares.dto.StaffDto

class LstStaffTypeToken : TypeToken<List<StaffDto>>()
