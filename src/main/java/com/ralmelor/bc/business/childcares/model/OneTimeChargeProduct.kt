package com.ralmelor.bc.business.childcares.model

/**
 * A childcare one time charge product
 * */
data class OneTimeChargeProduct(
        val id: Long,
        val childcareId: Long,
        val name: String,
        val amount: Float?,
        val state: String,
        val kidIds: List<Long>,
        val charges: List<ChargeCommon>,
        val schedule : OneTimeChargeSchedule
)
