package com.ralmelor.bc.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.signUpParent
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Create, edit, delete a child; invite the second parent after the new kid; manage the kids; the kids already attached; a kid's phone contacts; the home calls one; home without kids. */
@RunWith(RobolectricTestRunner::class)
class KidSettingsActivityTest {
    @get:Rule val backend = BackendRule()

    // a sync that an earlier test left running counts as running for minutes
    @Before fun noSyncInFlight() {
        com.ralmelor.bc.app.BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
    }

    // a sync still in flight when a test ends shows its message on that test's screens (a home screen's tooltip
    // included) while the next test is set up, when Robolectric holds no application yet and laying out the tooltip fails
    @After fun noScreensForALateSync() {
        com.ralmelor.bc.ui.ChildMenuAbstractActivity::class.java.getDeclaredField("lstChildMenuActivity").apply { isAccessible = true }.set(null, null)
    }

    /**
     * An explicit intent on the application context; the optional URI becomes the intent's data,
     * which carries the kid and the contact position.
     */
    private fun <T : Activity> open(cls: Class<T>, uri: String? = null): T = Robolectric.buildActivity(cls,
        Intent(ApplicationProvider.getApplicationContext(), cls).apply { uri?.let { data = Uri.parse(it) } }).setup().get()

    private fun user() = BCUser.getActiveUser()

    /**
     * Saves a kid with only a name and waits for the screen to finish. It then finds the kid by
     * name among the active user's kids: first() throws if none arrived, and with duplicate names
     * it returns the first one.
     */
    private fun createKid(name: String): Long {
        val screen = open(KidSettingsActivity::class.java)
        screen.findViewById<EditText>(R.id.NameId).setText(name)
        screen.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { screen.isFinishing }
        return user().kids.first { it.name == name }.kidId
    }

    /**
     * Presses the positive button of the latest dialog; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun parentCreatesEditsAndDeletesAChildAndInvitesTheSecondParent() {
        signUpParent(backend.server.baseUrl(), "kid19@example.com")
        val create = open(KidSettingsActivity::class.java)
        // a child not saved yet has no caregivers nor phone contacts to show
        assertFalse(create.findViewById<android.view.View>(R.id.CaregiverSetId).isShown)
        assertFalse(create.findViewById<android.view.View>(R.id.PhoneSetId).isShown)
        create.findViewById<EditText>(R.id.NameId).setText("Lou")
        create.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { create.isFinishing }
        // The id comes from the user's kids as updated after the save, not from the screen.
        val lou = user().kids.first { it.name == "Lou" }.kidId

        // A new kid goes on to inviting the second parent
        val next = shadowOf(create).nextStartedActivity
        // The create screen's own started intent is reused, so the invite screen gets whatever
        // extras the create screen passed.
        assertEquals(RegisterNewKid2Activity::class.java.name, next.component?.className)
        val invite = Robolectric.buildActivity(RegisterNewKid2Activity::class.java, next).setup().get()
        invite.findViewById<EditText>(R.id.EmailId).setText("sam@example.com")
        invite.doAction(R.id.ButtonSave)
        // Two parents: the one who signed up and the invited address.
        waitFor { user().getKid(lou).getAllParents().size == 2 }

        // The editkid URI reopens the saved kid, so its fields open filled.
        val edit = open(KidSettingsActivity::class.java, "content://editkid?kid=$lou")
        assertEquals("Lou", edit.findViewById<EditText>(R.id.NameId).text.toString())
        // the saved child's caregivers: one more is added from its profile
        assertTrue(edit.findViewById<android.view.View>(R.id.CaregiverSetId).isShown)
        edit.findViewById<android.view.View>(R.id.CaregiverSetId).performClick()
        val add = Robolectric.buildActivity(RegisterNewKid2Activity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.EmailId).setText("gran@example.com")
        add.doAction(R.id.ButtonSave)
        // A third parent, added from the profile's caregiver entry rather than after creation.
        waitFor { user().getKid(lou).getAllParents().size == 3 }
        edit.findViewById<EditText>(R.id.NameId).setText("Louise")
        edit.doAction(R.id.ButtonSave)
        // The safe call keeps the wait polling rather than throwing while the kid is momentarily
        // missing.
        waitFor { user().getKid(lou)?.name == "Louise" }

        val max = createKid("Max")
        val delete = open(KidSettingsActivity::class.java, "content://editkid?kid=$max")
        // Delete asks for confirmation first; the kid is gone once getKid returns null.
        delete.doAction(R.id.ButtonDelete)
        confirm()
        waitFor { user().getKid(max) == null }
        // Only the renamed kid remains, so the delete removed just the one it targeted.
        assertEquals(listOf("Louise"), user().kids.map { it.name })
    }

    @Test
    fun anEntrySavedAfterAProfileEditGoesToThatChild() {
        val session = ParentSession(backend.server.baseUrl(), "Ava")
        // a new child comes back with its new id, as the active child
        val max = createKid("Max")
        assertEquals(max, user().activeKid.kidId)
        // Edits the session's first kid, not the new one that became active.
        val edit = open(KidSettingsActivity::class.java, "content://editkid?kid=${session.kid.kidId}")
        edit.findViewById<EditText>(R.id.AllergiesId).setText("peanuts")
        edit.doAction(R.id.ButtonSave)
        waitFor { edit.isFinishing }
        val mood = open(com.ralmelor.bc.ui.post.PostMoodLayout::class.java)
        mood.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        // Waits for an entry whose Cat is in 600..649 and expects it under the edited kid's id. A
        // null entry makes the safe call yield null, and the assertion fails.
        assertEquals(session.kid.kidId, session.awaitEntry { it.optInt("Cat") in 600..649 }?.optLong("Kid"))
    }

    @Test
    fun theAttachedKidsOpenTheirProfile() {
        signUpParent(backend.server.baseUrl(), "kid21@example.com")
        createKid("Ivy")
        val list = open(RegisterKidDefinedActivity::class.java)
        val view = list.findViewById<android.widget.ListView>(R.id.list)
        // Exactly one row: the kid created just above.
        assertEquals(1, view.adapter.count)
        view.adapter.getView(0, null, view).findViewById<android.view.View>(R.id.kid).performClick()
        assertEquals(KidSettingsActivity::class.java.name, shadowOf(list).nextStartedActivity.component?.className)
        // Continue finishes this screen.
        list.findViewById<android.view.View>(R.id.continueButton).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun emptyNameAndTheLastKidAreRefused() {
        signUpParent(backend.server.baseUrl(), "kid19b@example.com")
        val create = open(KidSettingsActivity::class.java)
        // A save with an empty name raises a dialog, and no kid reaches the user.
        create.doAction(R.id.ButtonSave)
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(user().kids.isEmpty())

        val only = createKid("Solo")
        // Clears the dialog left by the empty-name save, so the wait below only sees one raised by
        // the delete.
        ShadowDialog.reset()
        open(KidSettingsActivity::class.java, "content://editkid?kid=$only").doAction(R.id.ButtonDelete)
        // The only active kid of a parent can't be removed: an alert and no request
        waitFor { ShadowDialog.getLatestDialog() != null }
        // Passes when the alert has no negative button, or one with blank text: a plain notice,
        // not a confirmation.
        assertEquals(null, (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.text.isNotEmpty() })
        assertNotNull(user().getKid(only))
    }

    @Test
    fun aParentWithoutEditRightsDeactivatesAKid() {
        signUpParent(backend.server.baseUrl(), "kid19c@example.com")
        createKid("Ann")
        val max = createKid("Max")
        // Edit rights are taken away only in the local model of this parent's link to the kid,
        // before the profile opens.
        user().getKid(max).parents.first { it.userId == user().userId }.canEditChildInfo = false
        val profile = open(KidSettingsActivity::class.java, "content://editkid?kid=$max")
        // Unchecking active asks for confirmation. After confirm(), the kid shows up in the user's
        // disabled list (index 0 or more).
        profile.findViewById<android.widget.CheckBox>(R.id.activeKid).isChecked = false
        confirm()
        waitFor { user().getIndexOfDisabledKid(max) >= 0 }
    }

    @Test
    fun addsAndRenamesAPhoneContactOfTheKid() {
        signUpParent(backend.server.baseUrl(), "kid24@example.com")
        val kid = createKid("Max")
        // The kid's profile opens its phone list
        val profile = open(KidSettingsActivity::class.java, "content://editkid?kid=$kid")
        profile.doAction(R.id.PhoneSetId)
        assertEquals(KidPhoneListActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)

        // Opened directly with the kid in the URI; without a position, the screen adds a new
        // contact.
        val add = open(PhoneContactSetActivity::class.java, "content://kid?kid=$kid")
        add.findViewById<EditText>(R.id.Name).setText("Grandma")
        add.findViewById<EditText>(R.id.Phone).setText("555-0100")
        add.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { add.isFinishing }
        // The safe call guards a kid with no contacts array yet; a null length fails the check.
        assertEquals(1, user().getKid(kid).contacts?.length())

        // position=0 opens the first contact with its fields filled.
        val rename = open(PhoneContactSetActivity::class.java, "content://kid?kid=$kid&position=0")
        assertEquals("Grandma", rename.findViewById<EditText>(R.id.Name).text.toString())
        rename.findViewById<EditText>(R.id.Name).setText("Granny")
        rename.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { rename.isFinishing }
        assertEquals("Granny", user().getKid(kid).contacts.getJSONObject(0).getString("name"))

        // a new number replaces the old one of that name
        val renumber = open(PhoneContactSetActivity::class.java, "content://kid?kid=$kid&position=0")
        renumber.findViewById<EditText>(R.id.Phone).setText("555-0199")
        renumber.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { renumber.isFinishing }
        val contacts = user().getKid(kid).contacts
        // Still one entry: the save changed contact 0 in place rather than adding a second.
        assertEquals(1, contacts.length())
        assertEquals("555-0199", contacts.getJSONObject(0).getString("phone"))
    }

    @Test
    fun theHomeCallsAContactOfTheKid() {
        signUpParent(backend.server.baseUrl(), "kid26@example.com")
        val kid = createKid("Max")
        val add = open(PhoneContactSetActivity::class.java, "content://kid?kid=$kid")
        add.findViewById<EditText>(R.id.Name).setText("Grandma")
        add.findViewById<EditText>(R.id.Phone).setText("555-0100")
        add.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        waitFor { add.isFinishing }

        // The home's call button (category 1200) lists the kid's contacts; the one picked is dialled
        val home = open(com.ralmelor.bc.ui.HomeActivity::class.java)
        // Calls the home handler for category 1200 directly instead of laying out its button.
        home.contextOnHomeButtonClick(1200)
        val pick = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the list's first row, which is the kid's only contact; the started intent must
        // dial that contact's number as a tel: URI.
        pick.listView.performItemClick(null, 0, 0)
        assertEquals("tel:555-0100", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun manageKidsRemovesAKidAndRefusesAWrongInvitationCode() {
        signUpParent(backend.server.baseUrl(), "kid22@example.com")
        createKid("Ann")
        val bob = createKid("Bob")
        val screen = open(ManageKids::class.java)
        val list = screen.findViewById<android.widget.ListView>(R.id.list)
        // Finds Bob's row by the KidItem each adapter position holds, since the list's order is
        // not fixed by the test.
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.ralmelor.bc.ui.slide.KidItem).kid?.name == "Bob" }
        list.adapter.getView(row, null, list).findViewById<android.view.View>(R.id.delete).performClick()
        confirm()
        waitFor { user().getKid(bob) == null }

        // Clears the remove confirmation, so the latest dialog is the invitation's.
        ShadowDialog.reset()
        screen.findViewById<android.view.View>(R.id.ButtonSendInvitation).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's view tree level by level (each level is the children of the previous
        // level's ViewGroups, stopping at an empty one) and takes the first EditText.
        val field = generateSequence(listOf<android.view.View>(ask.window!!.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<EditText>().first()
        field.setText("NOPE-0000")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until a new dialog (the refusal) replaces the prompt; the kids stay as they were
        // after Bob's removal.
        waitFor { ShadowDialog.getLatestDialog() !== ask }
        assertEquals(listOf("Ann"), user().kids.map { it.name })
    }

    @Test
    fun homeWithoutKidsStartsAPickupAndOpensTheChildren() {
        signUpParent(backend.server.baseUrl(), "kid27@example.com")
        val home = open(com.ralmelor.bc.ui.HomeWithoutKidActivity::class.java)
        home.findViewById<android.view.View>(R.id.childProfileButton).performClick()
        assertEquals(ManageKids::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Without a sign-in QR code the pickup starts on the drop-off entry, once the sync is done
        home.findViewById<android.view.View>(R.id.startStopButton).performClick()
        // peekNextStartedActivity does not consume the intent, so nextStartedActivity below still
        // returns it once the sync has let the pickup start.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(com.ralmelor.bc.ui.post.PostDropoffLayout::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
