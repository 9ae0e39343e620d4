/*
 * General charge whose type is passed in, so one class serves charges, subsidies, discounts,
 * credits and distributions, with an optional note, quantity and child name.
 */
package com.ralmelor.bc.business.childcares.model

data class ChargeCommon(
    override val id: String,
    override val name: String,
    override val description: String,
    val note: String?,
    val quantity: Float?,
    override val amount: Float,
    val childName: String? = null,
    override val type: ChargeType
) : Charge
