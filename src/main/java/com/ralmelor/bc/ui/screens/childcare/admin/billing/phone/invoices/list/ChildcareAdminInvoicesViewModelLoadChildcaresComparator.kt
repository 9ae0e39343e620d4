/*
 * Orders childcares by the natural ordering of their name values, for sorting childcare lists.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.list

import com.ralmelor.bc.business.childcares.model.Childcare

class ChildcareAdminInvoicesViewModelLoadChildcaresComparator : Comparator<Childcare> {
    override fun compare(o1: Childcare, o2: Childcare): Int =
        compareValues(o1.name, o2.name)
}
