/*
 * Orders any two PaginatedContent objects by rank, smallest first; other types throw
 * ClassCastException on the cast.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.PaginatedContent

class DraftOneTimeChargeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as PaginatedContent).rank, (o2 as PaginatedContent).rank)
    }
}
