/*
 * Holds one parent record: contact details, invite state, children, upcoming invoices, auto-pay
 * flag and custom fields. Fields such as userId, inviteCode or pinCode may be null, while the
 * lists are non-null but may be empty.
 */
package com.ralmelor.bc.business.childcares.model

data class Parent(val id: Long,
                  val name: String,
                  val email: String?,
                  val phone: String?,
                  val invited: Boolean,
                  val userId: Long?,
                  val pictureUri: String?,
                  val inviteCode: String?,
                  val children: List<Child>,
                  val pinCode: String?,
                  val invitationLevel: InvitationLevel?,
                  val nextInvoices : List<NextInvoice>,

                  val hasAutoPay: Boolean,

                  val customFields: List<CustomField>)
