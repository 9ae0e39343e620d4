/*
 * Fetches a childcare's staff list over HTTP and stores the response locally under its childcare
 * id.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.repository.childcares.dto.StaffDto

internal suspend fun ChildcareDAO.fetchStaffDto(childcareId: Long): List<StaffDto>? =
    childcareHTTPRepository.getLstStaff(childcareId)
        .also {
            // Called even when the HTTP call returns null.
            childcareLocalRepository.replaceStaffs(
                childcareId,
                it,
            )
        }
