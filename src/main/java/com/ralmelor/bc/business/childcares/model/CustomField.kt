/*
 * Name and value pair, plus a converter that turns each key of a JSON object into one CustomField.
 */
package com.ralmelor.bc.business.childcares.model

import kotlin.jvm.JvmStatic
import org.json.JSONObject

data class CustomField(val name: String, val value: String) {
    companion object {
        /**
         * Generate a list of custom fields from a JSON dictionary
         */
        @JvmStatic
        fun JSONObject?.toCustomFields(): List<CustomField> {
            if (this == null) return emptyList()
            return keys()?.asSequence()?.toList()?.map {
                // Any non-string value, such as 5 or a nested object, becomes an empty string.
                CustomField(it, this[it] as? String ?: "")
            } ?: emptyList()
        }
    }
}
