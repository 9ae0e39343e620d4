/*
 * Checks the social actions on timeline rows against the test backend. One test toggles a like on
 * a bare BCStatus twice over. The other posts an entry and finds its row by text in ListActivity.
 * It proves the comment and like icons are hidden while the child has one parent, then adds a
 * second parent through the server's UserCreate and KidSetInfo commands. Finally it sends a
 * comment and a like from the row and polls StatusList with the second parent's credentials until
 * both appear.
 */
package com.ralmelor.bc.ui.social

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.ListActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list's rows offer a comment and a like only for a child with two parents; given there, they reach the other parent. */
@RunWith(RobolectricTestRunner::class)
class CommentLikeTest {
    @get:Rule val backend = BackendRule()

    /**
     * The active user is cleared after each test so the session's login does not carry into later
     * tests in the same JVM.
     */
    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun anEntryLikedAgainCanBeUnlikedAgain() {
        ParentSession(backend.server.baseUrl())
        val status = BCStatus()
        // Two rounds catch state that only the first add and remove pair would reset.
        repeat(2) { status.addStatusLike(); status.removeStatusLike() }
        assertFalse(status.isStatusLikedByYou)
    }

    @Test
    fun aCommentAndALikeFromTheListAreSeenByTheOtherParent() {
        val session = ParentSession(backend.server.baseUrl())
        session.postAndSync(session.entry(1100, 1015, notes = "played outside"))
        fun list() = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        fun ListActivity.row(): View {
            val listView = findViewById<ListView>(R.id.ListView)!!
            // Each row is built from the adapter rather than read from laid-out children, so rows
            // beyond the screen count too. first throws if no row holds the text.
            return (0 until listView.adapter.count).map { listView.adapter.getView(it, null, listView) }.first { "played outside" in viewTexts(it) }
        }
        // A view counts as shown only when it and every ancestor are VISIBLE, since a hidden
        // container hides the icon inside it.
        fun View.shown(): Boolean = generateSequence(this) { it.parent as? View }.all { it.visibility == View.VISIBLE }
        // a child with one parent is not commented on (BCUser.canAddComment): no comment nor like icon
        val single = list().row()
        assertFalse(single.findViewById<View>(R.id.comment_button).shown() || single.findViewById<View>(R.id.like_button).shown())

        val other = "other${System.nanoTime()}@example.test"
        // A unique email per run lets the account be created on every run. The "k" field of the
        // reply is kept as that account's credential.
        val key = session.call("Cmd?cmd=UserCreate", mapOf("email" to other, "name" to "Sam", "password" to "secret2", "ut" to "1"), null).optString("k")
        // with two parents it may be
        BCUser.setAndSaveActiveUser(session.call("Cmd?cmd=KidSetInfo", mapOf("kid" to "${session.kid.kidId}", "email" to other)))
        BCUser.getActiveUser().setActiveKid(session.kid)
        // A fresh ListActivity binds its rows with the child's two parents.
        val list = list()
        val row = list.row()
        assertTrue(row.findViewById<View>(R.id.comment_button).shown() && row.findViewById<View>(R.id.like_button).shown())
        row.findViewById<View>(R.id.comment_button).performClick()
        // Idling the main looper lets the fragment transaction commit before the sheet is looked
        // up by its "comments" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = (list.supportFragmentManager.findFragmentByTag("comments") as CommentActivity).dialog!!
        sheet.findViewById<EditText>(R.id.editText).setText("Lovely day")
        sheet.findViewById<View>(R.id.sendButton).performClick()
        row.findViewById<View>(R.id.like_button).performClick()

        // as the other parent's sync reads the child's entries
        waitFor(20_000) {
            // The second parent's credentials use the key from UserCreate, or its password secret2
            // when the key came back empty.
            val entries = session.call("CmdListA?cmd=StatusList", mapOf("kids" to "${session.kid.kidId},0", "v" to "2"), "$other:${key.ifEmpty { "secret2" }}").optJSONArray("list")
            (0 until (entries?.length() ?: 0)).map { entries!!.getJSONObject(it) }.any {
                // A match needs the entry's note, exactly one like, and the comment text anywhere
                // in its comments array.
                it.optString("n") == "played outside" && it.optJSONArray("likes")?.length() == 1 && "Lovely day" in it.optJSONArray("comments").toString()
            }
        }
    }
}
