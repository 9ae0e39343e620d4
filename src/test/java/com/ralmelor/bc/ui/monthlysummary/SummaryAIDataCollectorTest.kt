/*
 * Checks that the collector counts as empty with only an empty milestone list. Once diaper and
 * bottle data are set, its request JSON holds just the name, month and language keys plus those
 * two sections.
 */
package com.ralmelor.bc.ui.monthlysummary

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SummaryAIDataCollectorTest {
    @Test
    fun theRecapRequestCarriesOnlyTheSectionsWithData() {
        val c = SummaryAIDataCollector()
        c.milestones = emptyList()
        assertTrue(c.isEmpty)
        c.diaper = SummaryAIDataCollector.DiaperData().apply { avgPerDay = 6.5; trend = "consistent" }
        c.bottle = SummaryAIDataCollector.BottleData().apply { totalBottles = 120; avgPerBottle = "4 oz" }
        assertFalse(c.isEmpty)

        val json = c.toRequestJson("Emma", null, "March 2025", "en")
        // The null argument adds no key, so exactly five keys remain.
        assertEquals(setOf("kidName", "month", "lg", "diaper", "bottle"), json.keys().asSequence().toSet())
        assertEquals(6.5, json.getJSONObject("diaper").getDouble("avgPerDay"), 0.0)
        assertEquals("consistent", json.getJSONObject("diaper").getString("trend"))
        // unset fields of a section are left out
        assertEquals(setOf("totalBottles", "avgPerBottle"), json.getJSONObject("bottle").keys().asSequence().toSet())
    }
}
