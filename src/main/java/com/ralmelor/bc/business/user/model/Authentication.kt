package com.ralmelor.bc.business.user.model

/**
 * A User authentication step.
 *
 */
sealed interface Authentication
