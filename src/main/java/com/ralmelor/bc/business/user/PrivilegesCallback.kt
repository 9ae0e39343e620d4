package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.UserPrivileges

/**
 * Functional interface for receiving user privileges from Java code.
 * Can be used as a lambda in Kotlin code.
 */
fun interface PrivilegesCallback {
    /**
     * Runs on the main thread and gets default privileges when the fetch fails.
     */
    fun onPrivileges(privileges: UserPrivileges)
}
