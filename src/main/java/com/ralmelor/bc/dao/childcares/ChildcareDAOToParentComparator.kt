/*
 * Orders Child values by name alone, using compareValues on the two names; the class is private,
 * so only this file can use it.
 */
package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.Child

private class ChildcareDAOToParentComparator<T> : Comparator<Child> {
    override fun compare(
        o1: Child,
        o2: Child,
    ): Int = compareValues(o1.name, o2.name)
}
