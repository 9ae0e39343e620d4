/*
 * Looks up the childcare whose id equals childcareId in the response body's cc list and saves it
 * as that childcare's local security settings.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.repository.childcares.dto.ChildcareGetSecuritySettingsDto
import com.ralmelor.bc.repository.http.HttpOk

internal suspend fun ChildcareDAO.changeParentCustomization(
    childcareId: Long,
    ok: HttpOk<ChildcareGetSecuritySettingsDto.ChildcareSecuritySettingsWrapperDto>,
) {
    // If several entries share the id, only the first is saved; if none match, nothing is written.
    ok.body.cc
        .firstOrNull { it.id == childcareId }
        ?.let { childcare ->
            childcareLocalRepository.setSecuritySettings(
                childcareId,
                childcare,
            )
        }
}
