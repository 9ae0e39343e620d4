/*
 * Feeds one fixed comment array to CommentUtils.parseComments, first as a childcare user and then
 * as a parent, and checks the ids that come back, in order. The builder c makes each comment JSON
 * and adds the parent, action and na fields only when given. The data covers roots out of date
 * order, replies out of order, a reply to a reply, a DELETE action, empty text and an na-marked
 * entry.
 */
package com.ralmelor.bc.ui.social

import com.ralmelor.bc.core.BCUser
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An entry's comments as the comment sheet lists them (CommentUtils.parseComments). */
@RunWith(RobolectricTestRunner::class)
class CommentThreadTest {
    private fun c(id: String, date: Long, parent: String? = null, action: String? = null, na: Boolean = false, text: String = "t$id") =
        JSONObject().put("id", id).put("by", 7).put("date", date).put("text", text)
            .apply { if (parent != null) put("parent", parent); if (action != null) put("action", action); if (na) put("na", true) }

    /**
     * For childcare the expected result is: roots a(10), b(20) and n(50) by date, with a's direct
     * replies a1(12) and a2(15) right after a. a1r, x and e are left out.
     */
    private val data = JSONArray(listOf(
        c("b", 20), c("a", 10), c("a2", 15, parent = "a"), c("a1", 12, parent = "a"),
        c("x", 30, action = "DELETE"), c("a1r", 13, parent = "a1"), c("e", 40, text = ""),
        c("n", 50, na = true)))

    private fun ids(type: Int): List<String> {
        // parseComments reads the active user's type, so a user is set before each call and
        // cleared again after the test.
        BCUser.setActiveUserForTest(BCUser().apply { userType = type })
        return CommentUtils.parseComments(true, data).map { it.id }
    }

    @After fun noUser() = BCUser.setActiveUserForTest(null)

    @Test
    fun rootsByDateEachWithItsDirectRepliesDeletedAndEmptyLeftOut() {
        assertEquals(listOf("a", "a1", "a2", "b", "n"), ids(BCUser.USERTYPE_CHILDCARE))
    }

    @Test
    fun aParentDoesNotSeeEntriesMarkedNa() {
        assertEquals(listOf("a", "a1", "a2", "b"), ids(BCUser.USERTYPE_PARENT))
    }
}
