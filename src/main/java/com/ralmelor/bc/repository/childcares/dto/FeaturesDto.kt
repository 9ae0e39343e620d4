/*
 * Three nullable flags whose JSON keys equal the property names.
 */
package com.ralmelor.bc.repository.childcares.dto

data class FeaturesDto (
    val isFeatureCarriedOverInvoicesActive : Boolean?,
    val isFeatureExtraPaymentActive : Boolean?,
    val isFeatureDepositActive : Boolean?
)
