/*
 * Lists staff roles, each with a label equal to its constant name and a flag marking the four
 * administrator roles.
 */
package com.ralmelor.bc.business.childcares.model

enum class StaffRole(val label: String, val admin: Boolean) {
    ADMINISTRATOR_CHILDCARE("ADMINISTRATOR_CHILDCARE", true),
    ADMINISTRATOR_SUBSCRIPTION("ADMINISTRATOR_SUBSCRIPTION", true),
    ADMINISTRATOR_FINANCE("ADMINISTRATOR_FINANCE", true),
    ADMINISTRATOR_EDUCATION("ADMINISTRATOR_EDUCATION", true),
    TEACHER_MULTISITE("TEACHER_MULTISITE", false),
    TEACHER("TEACHER", false);

    companion object {
        /**
         * A null or unmatched label returns null rather than throwing, unlike valueOf.
         */
        fun fromLabel(label: String?): StaffRole? = VALUES.find { it.label == label }
        val VALUES = entries.toTypedArray()
    }
}
