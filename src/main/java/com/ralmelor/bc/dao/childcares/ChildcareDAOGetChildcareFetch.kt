/*
 * Loads the childcare list over HTTP and caches it locally.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.repository.childcares.dto.ChildcareDto

internal suspend fun ChildcareDAO.fetchChildcares(): List<ChildcareDto>? =
    childcareHTTPRepository.getChildcares()?.also {
        // Runs only on a non-null response because of ?.also, so a null result keeps the old
        // cache.
        childcareLocalRepository.replaceChildcares(it)
    }
