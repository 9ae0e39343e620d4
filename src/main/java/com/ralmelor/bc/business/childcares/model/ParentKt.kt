/*
 * Formats custom fields as text, exposed to Java under the class name ParentKt.
 */
@file:JvmName("ParentKt")

package com.ralmelor.bc.business.childcares.model

/**
 * Drops fields with empty values (whitespace-only ones stay) and writes one "name: value" line for
 * each remaining field; if no field is left, the result is an empty string.
 */
fun List<CustomField>.display() = this.filter { customField -> customField.value.isNotEmpty() }
        .joinToString("\n") { q ->
            "${q.name}: ${q.value}"
        }
