package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalDateTime

/**
 * A next invoice has an id and a date
 * */
data class NextInvoice(
        val id: Long,
        val date: LocalDateTime
)
