/*
 * Shape shared by addresses: printable lines plus an optional country code.
 */
package com.ralmelor.bc.business.childcares.model

sealed interface IAddress {
    val lines: List<String>
    val countryCode: String?
}
