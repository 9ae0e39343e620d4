package com.ralmelor.bc.ui.post

import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.BCActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rule the daily-log screens rest on: which screen a category opens. */
@RunWith(RobolectricTestRunner::class)
class PostRulesTest {
    @get:Rule
    val backend = BackendRule()

    private fun opened(category: Int): String? {
        ParentSession(backend.server.baseUrl())
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        StatusUIHelper.editStatus(category, null, host, 0)
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    @Test
    fun eachCategoryOpensItsOwnScreen() {
        assertEquals(PostMoodLayout::class.java.name, opened(600))
        assertEquals(PostSleepLayout::class.java.name, opened(500))
        // a sleep check (510) shares the sleep range but has its own screen
        assertEquals(PostSleepCheckLayout::class.java.name, opened(510))
        assertEquals(PostMilkStashLayout::class.java.name, opened(2251))
        assertEquals(PostComMessageLayout::class.java.name, opened(1101))
    }
}
