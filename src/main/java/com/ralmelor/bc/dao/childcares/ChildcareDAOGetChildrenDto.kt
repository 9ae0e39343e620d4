/*
 * Gets a childcare's children from the local repository and falls back to fetching them over HTTP.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.ifNull
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.repository.childcares.dto.ChildDto

internal suspend fun ChildcareDAO.getChildrenDto(
    status: List<ChildStatus>?,
    childcareId: Long,
): List<ChildDto>? {
    // A null status list stays null and is passed on unchanged.
    val statusString = status?.map { it.toDto() }
    return childcareLocalRepository.getChildren(childcareId, statusString)
        .ifNull {
            // Reuses the already converted status strings, so the fetch and the cache use the same
            // key.
            fetchChildrenDto(childcareId, statusString)
        }
}
