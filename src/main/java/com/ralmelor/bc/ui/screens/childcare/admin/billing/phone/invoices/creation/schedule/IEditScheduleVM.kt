/*
 * Joins the billing view model contract with the schedule editor state in one type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule

import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM

interface IEditScheduleVM : IBillingVM, IEditScheduleActions
