/*
 * Orders two children by comparing their names, returning a negative, zero or positive result like
 * any comparator.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.list

private object ChildNameComparator : (ChildcareParentsViewKid, ChildcareParentsViewKid) -> Int {
    override fun invoke(
        kid1: ChildcareParentsViewKid,
        kid2: ChildcareParentsViewKid
    ): Int {
        return kid1.name.compareTo(kid2.name)
    }
}
