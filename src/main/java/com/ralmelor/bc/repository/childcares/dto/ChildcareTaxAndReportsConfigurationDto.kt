/*
 * Carries a childcare's tax identifier, which may be null.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ChildcareTaxAndReportsConfigurationDto(
    val taxId: String?,
)
