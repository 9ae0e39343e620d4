package com.ralmelor.bc.business.childcares.model

/**
 * Contract for phones: a raw string, an optional region, and two formatted renderings.
 */
sealed interface IPhone {

    val phone: String
    val country: String?

    fun international(): String
    fun national(): String
}
