package com.ralmelor.bc.ui.screens.childcare.admin.settings

import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ChildcareChildrenViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ChildcareParentsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ChildcarePostTextMessageOnTimelineViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J160 children by status, J161 parents with their children, J167 a text posted on the rooms' timeline. */
@RunWith(RobolectricTestRunner::class)
class ChildcareListsAndPostsTest {
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    @Test
    fun childrenListShowsActiveFirstThenEveryStatus() {
        val children = app.viewModel(ChildcareChildrenViewModel::class.java, "childcareid" to 10L)
        children.load()
        app.until("the active children") { !children.loading.value && children.children.value.isNotEmpty() }
        assertEquals(listOf("Ava"), children.children.value.map { it.name })
        assertEquals(listOf("Blue"), children.children.value.single().rooms.map { it.name })

        children.filterOn(children.filters.first { it.status == null })
        app.until("every child") { !children.loading.value && children.children.value.size == 2 }
        assertEquals(setOf("Ava", "Ben"), children.children.value.map { it.name }.toSet())
    }

    @Test
    fun theSearchMatchesNamesAndRoomsAndAddingAChildOpensItsForm() {
        val children = app.viewModel(ChildcareChildrenViewModel::class.java, "childcareid" to 10L)
        children.filterOn(children.filters.first { it.status == null })
        app.until("every child") { !children.loading.value && children.children.value.size == 2 }
        children.search.text.value = TextFieldValue(" BEN ")
        children.search()
        assertEquals(listOf("Ben"), children.children.value.filter { it.displayed.value }.map { it.name })
        children.search.text.value = TextFieldValue("blue")
        children.search()
        assertEquals(2, children.children.value.count { it.displayed.value })

        children.gotoAddNewKid(app.nav)
        lateinit var next: android.content.Intent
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
        post.rooms.value.forEach { it.selected.value = false }
        post.send(app.nav)
        assertEquals(app.activity.getString(R.string.adminchildcare_posttextontimeline_error_message_mandatory), post.message.supportingText.value)
        assertEquals(app.activity.getString(R.string.adminchildcare_posttextontimeline_error_select_classroom), post.roomsSelectionError.value)

        post.message.text.value = TextFieldValue("Picnic on Friday")
        post.rooms.value.single { it.label == "Blue" }.selected.value = true
        post.send(app.nav)
        assertNull(post.roomsSelectionError.value)
        app.until("posted") { !post.saving.value }
    }
}
