package com.ralmelor.bc.ui

import org.junit.Assert.assertEquals
import org.junit.Test

/** The home's recent entries load the next page as the list nears its end (EndlessScrollListener). */
class RecentEntriesPagingTest {
    private val asked = mutableListOf<Pair<Int, Int>>()
    private val listener = object : EndlessScrollListener(5) {
        override fun onLoadMore(page: Int, totalItemsCount: Int): Boolean { asked.add(page to totalItemsCount); return true }
    }

    @Test
    fun eachPageIsAskedOnceUntilItArrivesAndAShrunkListStartsOver() {
        listener.onScroll(null, 0, 10, 20)   // first page arrived, far from the end
        assertEquals(emptyList<Pair<Int, Int>>(), asked)
        listener.onScroll(null, 6, 10, 20)   // within 5 of the end: page 2
        listener.onScroll(null, 7, 10, 20)   // still loading: not asked again
        assertEquals(listOf(2 to 20), asked)
        listener.onScroll(null, 7, 10, 40)   // page 2 arrived
        listener.onScroll(null, 26, 10, 40)
        assertEquals(listOf(2 to 20, 3 to 40), asked)

        listener.onScroll(null, 0, 0, 0)     // list emptied (other kid): paging restarts
        listener.onScroll(null, 0, 10, 12)
        assertEquals(2 to 12, asked.last())
    }
}
