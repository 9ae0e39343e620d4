/*
 * Generic wrapper holding a list of items under a content field.
 */
package com.ralmelor.bc.repository.childcares.dto

data class ApiContent<T>(val content: List<T>)
