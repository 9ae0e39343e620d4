/*
 * Answers privilege checks through a map built once at construction, marking each Privilege.VALUES
 * entry true when the privileges list contains it.
 */
package com.ralmelor.bc.business.user.model

data class UserPrivileges(
        private val privileges: List<Privilege>,
        val role: UserRole?,
        val isInTrial: Boolean
) {
    constructor() : this(emptyList(), null, false)

    private val map = Privilege.VALUES.associateWith { it in privileges }

    fun has(privilege: Privilege) = map[privilege] ?: false

    /**
     * An empty collection counts as fully granted.
     */
    fun hasAll(privileges: Collection<Privilege>): Boolean =
            if (privileges.isEmpty()) true else privileges.all { has(it) }

    /**
     * An empty collection counts as not granted.
     */
    fun hasAny(privileges: Collection<Privilege>): Boolean =
            if (privileges.isEmpty()) false else privileges.any { has(it) }
}
