/*
 * Checks the admin children and parents lists and timeline posting for childcare 10 on the seeded
 * settings backend. The children and parents view models are loaded, filtered, searched and read;
 * the two post view models check their fields, send, and the post is then looked for in a room.
 * openRoom joins the two: it opens the room through In rooms, starts HomeActivity from the intent
 * and triggers a sync, so the post shows in the room's views. The After method clears the static
 * room selection, main activity and synchronizer that opening a room leaves behind.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.post.PostDocumentLayout
import com.ralmelor.bc.ui.screens.childcare.admin.inrooms.ChildcareInRoomsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ChildcareChildrenViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ChildcareParentsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Children by status, parents with their children, a text and a document posted on the rooms' timeline. */
@RunWith(RobolectricTestRunner::class)
class ChildcareListsAndPostsTest {
    /**
     * Applied around each test; the children, parents and rooms asserted below assume this seed.
     */
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    @After
    fun noRoomLeftOpen() {
        // Opening a room selects it in HomeActivity's static state and syncs through the shared synchronizer.
        HomeActivity.classroomSelectedId = 0
        HomeActivity.classroomSelectedCCid = 0
        HomeActivity.gMainActivity = null
        // s_synchronizer is private and static, so it is made accessible by reflection, and
        // set(null, null) clears it with no instance.
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun childrenListShowsActiveFirstThenEveryStatus() {
        val children = app.viewModel(ChildcareChildrenViewModel::class.java, "childcareid" to 10L)
        children.load()
        // The default filter shows active children only: Ava, in room Blue.
        app.until("the active children") { !children.loading.value && children.children.value.isNotEmpty() }
        assertEquals(listOf("Ava"), children.children.value.map { it.name })
        assertEquals(listOf("Blue"), children.children.value.single().rooms.map { it.name })

        // The filter whose status is null shows every status, here both children.
        children.filterOn(children.filters.first { it.status == null })
        app.until("every child") { !children.loading.value && children.children.value.size == 2 }
        assertEquals(setOf("Ava", "Ben"), children.children.value.map { it.name }.toSet())
    }

    @Test
    fun theSearchMatchesNamesAndRoomsAndAddingAChildOpensItsForm() {
        val children = app.viewModel(ChildcareChildrenViewModel::class.java, "childcareid" to 10L)
        children.filterOn(children.filters.first { it.status == null })
        app.until("every child") { !children.loading.value && children.children.value.size == 2 }
        // Spaces and upper case still match Ben, so the search trims and ignores case.
        children.search.text.value = TextFieldValue(" BEN ")
        children.search()
        assertEquals(listOf("Ben"), children.children.value.filter { it.displayed.value }.map { it.name })
        // A room name also matches: both children stay displayed for "blue".
        children.search.text.value = TextFieldValue("blue")
        children.search()
        assertEquals(2, children.children.value.count { it.displayed.value })

        children.gotoAddNewKid(app.nav)
        lateinit var next: android.content.Intent
        // nextStartedActivity is kept in the same call that tests it, since Robolectric removes
        // the intent from its queue.
        app.until("the child form") { shadowOf(app.activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(com.ralmelor.bc.ui.login.KidSettingsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun parentsListShowsEachParentWithTheirChild() {
        val parents = app.viewModel(ChildcareParentsViewModel::class.java, "childcareid" to 10L)
        parents.loadParents()
        app.until("the parents") { parents.parents.value.isNotEmpty() }
        assertEquals(listOf("Paula Parent" to listOf("Ava"), "Sam Smith" to listOf("Ben")),
            parents.parents.value.map { p -> p.name to p.kids.map { it.name } })
        assertFalse(parents.showNoParentMessage.value)
    }

    @Test
    fun aTimelineTextNeedsAMessageAndARoomThenIsPosted() {
        val post = app.viewModel(ChildcarePostTextMessageOnTimelineViewModel::class.java, "childcareid" to 10L)
        post.load()
        app.until("the rooms") { post.rooms.value.isNotEmpty() }
        // Every room is unselected so that both errors are raised.
        post.rooms.value.forEach { it.selected.value = false }
        post.send(app.nav)
        assertEquals(app.activity.getString(R.string.adminchildcare_posttextontimeline_error_message_mandatory), post.message.supportingText.value)
        assertEquals(app.activity.getString(R.string.adminchildcare_posttextontimeline_error_select_classroom), post.roomsSelectionError.value)

        post.message.text.value = TextFieldValue("Picnic on Friday")
        post.rooms.value.single { it.label == "Blue" }.selected.value = true
        post.send(app.nav)
        // The room error clears as soon as send runs with a room selected.
        assertNull(post.roomsSelectionError.value)
        // saving turns false when the post has finished.
        app.until("posted") { !post.saving.value }

        val room = openRoom()
        app.until("the text in the room") { viewTexts(room.get().window.decorView).contains("Picnic on Friday") }
        room.destroy()
    }

    /** The room, opened from In rooms, with its Sync started to fetch the room's entries. */
    private fun openRoom(): ActivityController<HomeActivity> {
        val inRooms = app.viewModel(ChildcareInRoomsViewModel::class.java, "childcareid" to 10L)
        inRooms.load(app.nav)
        app.until("the rooms") { !inRooms.loading.value && inRooms.rooms.value.isNotEmpty() }
        inRooms.gotoRoom(app.nav, inRooms.rooms.value.single().id)
        lateinit var next: Intent
        app.until("the room opens") { shadowOf(app.activity).nextStartedActivity?.also { next = it } != null }
        BCPreferences.setLastSynch(java.util.Date()) // as the sync at login leaves it: the room's opening only sets the timer
        val room = Robolectric.buildActivity(HomeActivity::class.java, next).setup()
        // Clicking menuSynch starts the sync; callers then wait for the post's text in the room's
        // views.
        room.get().findViewById<View>(R.id.menuSynch).performClick()
        return room
    }

    /** The room's entry of a posted document names its type and opens the file. */
    @Test
    fun aTimelineDocumentOpensFromTheRoomsEntry() {
        val post = app.viewModel(ChildcarePostDocumentMessageOnTimelineModel::class.java, "childcareid" to 10L)
        post.load()
        app.until("the rooms") { post.rooms.value.isNotEmpty() }
        // A small file starting with a PDF header is written to the cache directory and selected
        // by its file URI.
        post.selectDocument(android.net.Uri.fromFile(java.io.File(app.activity.cacheDir, "trip.pdf").apply { writeText("%PDF-1.4 trip") }))
        post.documentName.value = "trip.pdf" // as the device's files name it
        post.title.text.value = TextFieldValue("Field trip form")
        post.send(app.nav)
        app.until("posted") { !post.saving.value }

        val room = openRoom()
        app.until("the document in the room") { viewTexts(room.get().window.decorView).contains("Field trip form") }
        // Depth-first search of the view tree for the TextView showing the title.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Field trip form") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(room.get().window.decorView)!!
        // Climbs up from the text to the row that is a direct child of the AdapterView list.
        while (row.parent !is AdapterView<*>) row = row.parent as View
        (row.parent as AdapterView<*>).let { it.performItemClick(row, it.getPositionForView(row), 0) }
        val entry = Robolectric.buildActivity(PostDocumentLayout::class.java, shadowOf(room.get()).nextStartedActivity).setup().get()
        // The first attachment view is a TextView naming the file's type.
        entry.findViewById<ViewGroup>(R.id.attachmentsContentRow).getChildAt(0).let {
            assertEquals("Open document (pdf)", (it as TextView).text.toString())
            it.performClick()
        }
        // Tapping it starts an ACTION_VIEW intent for the file.
        app.until("the file opens") { shadowOf(entry).nextStartedActivity?.action == Intent.ACTION_VIEW }
        room.destroy()
    }
}
