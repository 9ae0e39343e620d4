/*
 * Lists the four invoice tabs an admin can pick between.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

enum class ChildcareAdminInvoiceSelectedTab { ALL, UPCOMING, DRAFT, OVERDUE }
