/*
 * One page of items under "content", with headers carrying the overall total.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ApiListContent<T>(
    val content: List<T>,
    val headers: ApiListHeader,
)
