/*
 * Fetches a childcare's children for the given status strings over HTTP, then stores the result
 * locally under the same id and status.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.repository.childcares.dto.ChildDto

internal suspend fun ChildcareDAO.fetchChildrenDto(
    childcareId: Long,
    status: List<String>?,
): List<ChildDto>? =
    childcareHTTPRepository.getChildren(childcareId, status)
        .also {
            // Plain also, not ?.also, so a null response is passed on too.
            childcareLocalRepository.replaceChildren(
                childcareId,
                status,
                it,
            )
        }
