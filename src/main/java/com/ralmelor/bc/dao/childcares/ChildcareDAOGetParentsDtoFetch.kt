/*
 * Fetches a childcare's parents over HTTP and stores the response locally under its childcare id.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.repository.childcares.dto.ParentDto

internal suspend fun ChildcareDAO.fetchParentsDto(childcareId: Long): List<ParentDto>? =
    childcareHTTPRepository.getParents(childcareId)
        .also {
            // Called even when the HTTP call returns null.
            childcareLocalRepository.replaceParents(
                childcareId,
                it,
            )
        }
