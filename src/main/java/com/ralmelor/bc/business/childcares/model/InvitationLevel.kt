/*
 * Lists three invitation states: invited, not invited, or invite pending.
 */
package com.ralmelor.bc.business.childcares.model

enum class InvitationLevel {
    INVITED,
    NOT_INVITED,
    INVITE_PENDING
}
