package com.ralmelor.bc.business.user.model

/**
 * The user's role in their organisation
 */
enum class UserRole {
    /**
     * A user has at most one role; UserPrivileges stores it as nullable.
     */
    TEACHER,

    CHILDCARE_ADMINISTRATOR,

    FINANCE_ADMINISTRATOR,

    EDUCATION_ADMINISTRATOR,

    SUBSCRIPTION_ADMINISTRATOR
}
