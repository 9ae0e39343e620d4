/*
 * Generic wrapper for items sent under the JSON key "list".
 */
package com.ralmelor.bc.repository.childcares.dto

data class ApiList<T>(
    val list: List<T>
)
