/*
 * Opens the settings hub and the screens it leads to, each as its own view model for childcare 10
 * on the seeded backend. Each test calls load, waits through app.until for the seeded data,
 * changes or checks one thing, and then confirms it. For saved settings the confirmation opens a
 * new model inside the wait condition and reloads it, so every retry reads what the server holds.
 * The last test checks the room customization launchers instead, through the intents the activity
 * starts.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.settings.CustomizeDashboard
import com.ralmelor.bc.ui.settings.CustomizeHome
import com.ralmelor.bc.ui.settings.CustomizeLabels
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list.AdminChildcareListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ChildcareParentViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages.ChildcareSendMessageViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ChildcarePostDocumentMessageOnTimelineModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ChildcareSecuritySettingsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ChildcareParentsHomeCustomizationViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail.ChildcareSummaryEmailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings hub and what it opens: parent details, security, parents' home,
 *  summary emails, a document on the timeline, messages, a room's customizations. */
@RunWith(RobolectricTestRunner::class)
class ChildcareSettingsScreensTest {
    /**
     * Seeded again for every test, so one test's saved settings do not reach another.
     */
    @get:Rule
    val backend = seededBackend("/standin/adset-seed.json")

    private val cc = "childcareid" to 10L
    private val app by lazy { AdminScreens("ann@littlestars.example", "secret1", "childcares/{childcareid}/home") }

    private fun text(id: Int) = app.activity.getString(id)

    @Test
    fun theHubListsTheChildcareAndItsRoomsAndAParentOpensWithTheirChild() {
        val hub = app.viewModel(AdminChildcareListViewModel::class.java, cc)
        hub.load(app.nav)
        app.until("the hub") { hub.rooms.value.isNotEmpty() && hub.privileges.value != null }
        // Each childcare pairs with its selected state: Little Stars is the only childcare, and it
        // is selected.
        assertEquals(listOf("Little Stars" to true), hub.childcares.value.map { it.name to it.selected.value })
        assertEquals(listOf("Blue"), hub.rooms.value.map { it.name })
        // The signed-in admin must hold all three privileges the hub's sections depend on.
        assertTrue(hub.hasPrivilegeOnChildcareEdition.value && hub.hasPrivilegeOnStaff.value && hub.hasPrivilegeOnParents.value)

        // Parent 2 is the seeded parent whose only child is Ava.
        val parent = app.viewModel(ChildcareParentViewModel::class.java, cc, "parentid" to 2L)
        parent.loadParent()
        app.until("the parent") { parent.parent.value != null }
        assertEquals("Paula Parent" to listOf("Ava"), parent.parent.value!!.run { name to kids })
    }

    @Test
    fun aSecuritySwitchAndTheParentsHomeOrderAreKept() {
        val security = app.viewModel(ChildcareSecuritySettingsViewModel::class.java, cc)
        security.load()
        app.until("the settings") { !security.loading.value && security.rooms.value.isNotEmpty() }
        assertTrue(security.teachersCanViewTheirTimeCard.value)
        security.updateTeachersCanViewTheirTimeCard(false)
        // The outer condition builds a new model with its own inner wait on every check, so it
        // retries until the stored switch reads false.
        app.until("saved") {
            val again = app.viewModel(ChildcareSecuritySettingsViewModel::class.java, cc)
            again.load()
            app.until("loaded") { !again.loading.value }
            !again.teachersCanViewTheirTimeCard.value
        }

        val home = app.viewModel(ChildcareParentsHomeCustomizationViewModel::class.java, cc)
        home.load()
        // More than two categories, so picking the first two still leaves at least one unpicked.
        app.until("the categories") { home.categories.value.size > 2 }
        val picked = home.categories.value.take(2).map { it.category }
        home.categories.value.take(2).forEach { it.selected.value = true }
        // Dragging the second one first, as the list's handles do.
        home.moveCategory(1, 0)
        home.saveCategories()
        app.until("the order kept") {
            val again = app.viewModel(ChildcareParentsHomeCustomizationViewModel::class.java, cc)
            again.load()
            app.until("loaded") { again.categories.value.isNotEmpty() }
            again.categories.value.filter { it.selected.value }.map { it.category } == picked.reversed()
        }
    }

    @Test
    fun summaryEmailsNeedAnHourFromTenAndKeepTheChosenOne() {
        val emails = app.viewModel(ChildcareSummaryEmailViewModel::class.java, cc)
        emails.load()
        // the form shows once the seeded setting (on sign-out, to all caregivers) has come; an edit before would be overwritten by it
        app.until("the setting") { emails.triggerOnSignOut.value }
        emails.setActive(true)
        emails.setTriggerAtHour(true)
        emails.setSendToFamilyOnly(true)
        // The entry and the expected value follow the device's clock format: 21 in 24-hour mode,
        // otherwise 9 with PM.
        val h24 = emails.is24HourFormat()
        emails.triggerAtHourHour.value!!.text.value = TextFieldValue("8")
        emails.toggleAM()
        emails.save(app.nav)
        app.until("checked") { !emails.saving.value }
        // 8 with AM must leave the hour field in error after the save attempt.
        assertTrue(emails.triggerAtHourHour.value!!.isError.value)

        emails.triggerAtHourHour.value!!.text.value = TextFieldValue(if (h24) "21" else "9")
        emails.togglePM()
        emails.save(app.nav)
        app.until("saved") { !emails.saving.value }

        val reopened = app.viewModel(ChildcareSummaryEmailViewModel::class.java, cc)
        reopened.load()
        app.until("the hour") { reopened.triggerAtHourHour.value != null }
        assertEquals(if (h24) "21" else "9", reopened.triggerAtHourHour.value!!.text.value.text)
        // Family-only recipients are kept, and the seeded on-sign-out trigger is off once a set
        // hour is chosen.
        assertTrue(reopened.sendToFamilyOnly.value && !reopened.triggerOnSignOut.value)
    }

    @Test
    fun aDocumentNeedsATitleAndAFileThenGoesOnTheRoomsTimeline() {
        val post = app.viewModel(ChildcarePostDocumentMessageOnTimelineModel::class.java, cc)
        post.load()
        app.until("the rooms") { post.rooms.value.isNotEmpty() }
        // Sending with nothing filled reports both the missing title and the missing document at
        // once.
        post.send(app.nav)
        assertEquals(text(R.string.adminchildcare_postdocumentontimeline_error_title_mandatory), post.title.supportingText.value)
        assertEquals(text(R.string.adminchildcare_postdocumentontimeline_error_document_mandatory), post.documentSelectionError.value)

        // A small file in the cache directory gives a real file Uri. Its text only starts like a
        // PDF.
        val file = File(app.activity.cacheDir, "menu.pdf").apply { writeText("%PDF-1.4 lunch menu") }
        post.selectDocument(Uri.fromFile(file))
        post.title.text.value = TextFieldValue("Lunch menu")
        post.send(app.nav)
        // The document error is already cleared right after send, before the posting finishes.
        assertNull(post.documentSelectionError.value)
        app.until("posted") { !post.saving.value }
        // The test treats the absence of any toast as the post having gone through.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMessageToParentsIsCountedBeforeItIsSent() {
        val message = app.viewModel(ChildcareSendMessageViewModel::class.java, cc)
        // A new state is assigned before load, so the test can see whether the confirmation dialog
        // opens.
        message.openConfirmationDialog = mutableStateOf(false)
        message.load()
        app.until("the rooms") { message.rooms.value.isNotEmpty() }
        assertFalse(message.isFormValid())
        assertEquals(text(R.string.adminchildcare_send_message_error_recipient_mandatory), message.recipientSelectionError.value)

        message.selectParentsRecipient(true)
        // 321 characters is over the message limit, so the too-long message must show.
        message.message.text.value = TextFieldValue("x".repeat(321))
        assertFalse(message.isFormValid())
        assertEquals(text(R.string.adminchildcare_send_message_error_message_too_long), message.message.supportingText.value)

        message.message.text.value = TextFieldValue("Closed on Monday")
        // send(true) must open the confirmation dialog with a non-blank message. send(false) must
        // then reach its callback.
        message.send(true) {}
        app.until("the count") { message.openConfirmationDialog.value }
        assertTrue(message.confirmationMessage.value.isNotBlank())

        var sent = false
        message.send(false) { sent = true }
        app.until("sent") { sent }
    }

    @Test
    fun aRoomsLabelsHomePageAndDashboardOpenForThatRoom() {
        val expected = listOf(CustomizeLabels::class.java, CustomizeHome::class.java, CustomizeDashboard::class.java)
        // Each launcher runs in turn and the next started activity is read at once, so every
        // intent pairs with its own call.
        val opened = listOf<() -> Unit>({ app.nav.gotoCustomizeLabels(20) }, { app.nav.gotoCustomizeHomePage(20) }, { app.nav.gotoCustomizeDashboard(20) })
            .map { open ->
                open()
                val next: Intent = shadowOf(app.activity).nextStartedActivity
                // The extra defaults to 0 when missing, so reading 20 shows the room id was
                // passed.
                next.component!!.className to next.getLongExtra("selectedClassRoom", 0)
            }
        assertEquals(expected.map { it.name to 20L }, opened)
    }
}
