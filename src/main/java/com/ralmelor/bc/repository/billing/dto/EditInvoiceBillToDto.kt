/*
 * Identifies, by parentId, the parent an edited invoice is billed to.
 */
package com.ralmelor.bc.repository.billing.dto

data class EditInvoiceBillToDto(val parentId: Long)
