/*
 * Drives the home-screen widgets through Robolectric's AppWidgetManager shadow. A widget is
 * created for a provider and then configured, either through a configure activity or by writing a
 * WidgetBean straight into preferences. It is redrawn with WidgetUtils.initWidgets and tapped
 * through WidgetActivity to reach a post screen. Each test runs against the BackendRule server
 * with a parent signed in through ParentSession, and that session's kid is the default kid for a
 * widget. Saved widgets live under WidgetConfigure.PREF_PREFIX_KEY plus the widget id, so logOut
 * removes every such key and the active user to keep the tests apart.
 */
package com.ralmelor.bc.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.ralmelor.bc.HomeScreen
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.post.PostDiaperLayout
import com.ralmelor.bc.ui.post.PostFeedLayout
import com.ralmelor.bc.widget.type1x2.BCWidgetProvider
import com.ralmelor.bc.widget.type1x2.WidgetConfigure1x2
import com.ralmelor.bc.widget.type1x4.WidgetConfigure1x4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A home-screen widget configured for a kid, redrawn by its provider, its buttons opening the post screens. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each use; every shadowOf(manager) call below creates, draws or reads widgets on
     * this one manager.
     */
    private val manager get() = AppWidgetManager.getInstance(app)
    /**
     * Made fresh in logIn for each test; its kid is the default that save and an untouched
     * configure screen use.
     */
    private lateinit var session: ParentSession

    @Before
    fun logIn() {
        session = ParentSession(backend.server.baseUrl())
    }

    @After
    fun logOut() {
        val prefs = BCPreferences.getSharedPreferences()
        // Removes every widget entry whatever its id, and commit() writes the removal before the
        // next test reads preferences.
        prefs.edit().apply { prefs.all.keys.filter { it.startsWith(WidgetConfigure.PREF_PREFIX_KEY) }.forEach(::remove) }.commit()
        // Clears the user that addKid or the configure screens may have made active.
        BCUser.setActiveUserForTest(null)
    }

    /** The widget placed on the home screen (the host then opens its configure screen). */
    private fun place(): Int = shadowOf(manager).createWidget(BCWidgetProvider::class.java, R.layout.bc_widget_layout_1x2)

    /**
     * Stores a widget's settings as the configure screen would, but without the screen: the JSON
     * of a 1x2 WidgetBean under the prefix plus the id. Only the first two values are used, and a
     * missing one keeps the bean's default. For example, save(id, 400) leaves button2 unset, which
     * the redraw shows as a GONE second action.
     */
    private fun save(id: Int, vararg buttons: Int, kidId: Long = session.kid.kidId) {
        val w = WidgetBean().apply { setId(id); this.kidId = kidId; type = TypeWidget.TYPE_1X2 }
        buttons.getOrNull(0)?.let { w.button1 = it }
        buttons.getOrNull(1)?.let { w.button2 = it }
        BCPreferences.getSharedPreferences().edit().putString(WidgetConfigure.PREF_PREFIX_KEY + id, w.toString()).commit()
    }

    /** A tap on the widget's view: its PendingIntent opens WidgetActivity, which opens the screen. */
    private fun tap(id: Int, viewId: Int): Intent {
        // The click fires the view's PendingIntent; Robolectric records the activity it starts
        // instead of running it, so the intent is read back with nextStartedActivity.
        shadowOf(manager).getViewFor(id).findViewById<View>(viewId).performClick()
        val widgetActivity = shadowOf(app).nextStartedActivity
        assertEquals(WidgetActivity::class.java.name, widgetActivity.component!!.className)
        // Only create() is run, which is enough for WidgetActivity to start its target; that
        // target is the next started activity returned.
        Robolectric.buildActivity(WidgetActivity::class.java, widgetActivity).create()
        return shadowOf(app).nextStartedActivity
    }

    /** A second child of the parent; the configure screen then asks for the child first. */
    private fun addKid(name: String): BCKid {
        // Creates the kid on the backend through the KidSetInfo command and makes the returned
        // user active, so the configure screen has more than one child to list.
        BCUser.setAndSaveActiveUser(session.call("Cmd?cmd=KidSetInfo", mapOf("new" to "1", "name" to name, "gender" to "0", "bday" to "3/4/2024")))
        // Puts the session's own kid back as active, so the new kid can only become active through
        // the widget.
        BCUser.getActiveUser().setActiveKid(session.kid)
        // single fails the test if the name is missing or appears twice.
        return BCUser.getActiveUser().kids.single { it.name == name }
    }

    /** Step 1 of the configure screen: a tap on the child's row of the kids' list. */
    private fun pick(configure: Activity, kid: BCKid) {
        val kids = configure.findViewById<ListView>(R.id.widget_list_kids_view)
        // Matches the row by kid id in the adapter's items; indexOfFirst gives -1 when the kid is
        // not listed.
        val row = (kids.adapter as WidgetListKidAdapter).listKidItem.indexOfFirst { it.kid?.kidId == kid.kidId }
        // performItemClick needs a row view, so the adapter builds one; the list's item click
        // listener then gets the tap as it would from a user.
        kids.performItemClick(kids.adapter.getView(row, null, kids), row, kids.adapter.getItemId(row))
    }

    /**
     * With two kids, the configure screen first shows only the kids' list. Picking one hides that
     * list and shows the categories and Save. Saving stores the picked kid, not the session's kid,
     * under BCWIDGET_ plus the id.
     */
    @Test
    fun theSetupShowsTheKidsFirstThenTheCategoriesAndSave() {
        val leo = addKid("Leo")
        val id = place()
        val configure = Robolectric.buildActivity(WidgetConfigure1x2::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val kids = configure.findViewById<View>(R.id.widget_list_kids_view)
        val categories = configure.findViewById<View>(R.id.widget_list_category_view)
        val save = configure.findViewById<View>(R.id.save_button)
        assertTrue(kids.isShown)
        assertFalse(categories.isShown || save.isShown)

        pick(configure, leo)
        assertFalse(kids.isShown)
        assertTrue(categories.isShown && save.isShown)
        save.performClick()
        assertEquals(leo.kidId, WidgetBean.fromJson(BCPreferences.getSharedPreferences().getString("BCWIDGET_$id", null))!!.kidId)
    }

    /**
     * HomeScreen.widgets maps size labels to provider info in the order 1x2, 1x3, 1x4. The 1x4
     * provider class is loaded by its name and placed with its initial layout, then configured for
     * the new kid. After that, the widget shows the kid's name, and its first button opens a post
     * screen and makes that kid active.
     */
    @Test
    fun theHomeScreenPlacesEachSizeTheAppRegisters() {
        val offered = HomeScreen.widgets(app)
        assertEquals(listOf("1x2", "1x3", "1x4"), offered.keys.toList())
        val info = offered.getValue("1x4")
        assertEquals(WidgetConfigure1x4::class.java.name, info.configure.className)
        val leo = addKid("Leo")
        @Suppress("UNCHECKED_CAST")
        val id = shadowOf(manager).createWidget(Class.forName(info.provider.className) as Class<out AppWidgetProvider>, info.initialLayout)
        val configure = Robolectric.buildActivity(WidgetConfigure1x4::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        pick(configure, leo)
        configure.findViewById<View>(R.id.save_button).performClick()

        assertEquals("Leo", shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.widgetChildName).text.toString())
        assertTrue(tap(id, R.id.widgetAction1).component!!.className.startsWith("com.ralmelor.bc.ui.post."))
        assertEquals(leo.kidId, BCUser.getActiveUser().activeKid.kidId)
    }

    /**
     * The 1x4 provider shares its simple name with the imported 1x2 one, so it is written with its
     * package.
     */
    @Test
    fun eachButtonTheSetupOffersOpensItsPost() {
        val id = shadowOf(manager).createWidget(com.ralmelor.bc.widget.type1x4.BCWidgetProvider::class.java, R.layout.bc_widget_layout_1x4)
        // Save is pressed without changes, so the categories the setup checks by default fill the
        // four buttons, and each button must open some post screen.
        Robolectric.buildActivity(WidgetConfigure1x4::class.java, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
            .setup().get().findViewById<View>(R.id.save_button).performClick()
        // the four first categories the setup checks, Bath among them
        for (button in listOf(R.id.widgetAction1, R.id.widgetAction2, R.id.widgetAction3, R.id.widgetAction4))
            assertTrue(tap(id, button).component!!.className.startsWith("com.ralmelor.bc.ui.post."))
    }

    /**
     * With one kid, Save works on the untouched screen. The result is RESULT_OK carrying the
     * widget id, as a widget host expects from a configure activity. The session's kid is saved
     * with both buttons non-zero, and the provider has already drawn the kid's name.
     */
    @Test
    fun configureSavesTheKidAndTheFirstButtons() {
        val id = place()
        val configure = Robolectric.buildActivity(WidgetConfigure1x2::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        configure.findViewById<View>(R.id.save_button).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals(id, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val saved = WidgetBean.fromJson(BCPreferences.getSharedPreferences().getString("BCWIDGET_$id", null))!!
        assertEquals(session.kid.kidId, saved.kidId)
        assertTrue(saved.button1 != 0 && saved.button2 != 0)
        assertEquals("Emma", shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.widgetChildName).text.toString())
    }

    @Test
    fun theSetupLeavesOutPhotoAndMedicalAlsoWhenUncheckedAtHome() {
        // In this stored home customization, 1000 and 2300 are negative. Offered categories are
        // compared by absolute value, so those two must be absent in either sign while 400 stays.
        BCPreferences.setStringSettings("HomeCustomization", "400;-2300;-1000;500")
        val configure = Robolectric.buildActivity(WidgetConfigure1x2::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, place())).setup().get()
        val offered = configure.findViewById<ListView>(R.id.widget_list_category_view).adapter
        val categories = (0 until offered.count).map { Math.abs(offered.getItem(it) as Int) }
        // Reset before the asserts, so a failing assert does not leave the setting behind for
        // later tests.
        BCPreferences.setStringSettings("HomeCustomization", null)
        assertTrue(400 in categories)
        assertFalse(1000 in categories || 2300 in categories)
    }

    @Test
    fun aPostRedrawsThePlacedWidgetsThroughTheirProvider() {
        val id = place()
        save(id, 400)
        // initWidgets asks the providers to redraw; idling the main looper runs whatever that
        // posted before the drawn view is read.
        WidgetUtils.initWidgets(app)
        shadowOf(Looper.getMainLooper()).idle()

        val view = shadowOf(manager).getViewFor(id)
        assertEquals("Emma", view.findViewById<TextView>(R.id.widgetChildName).text.toString())
        // Only button1 was saved, so the second action is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.widgetAction2).visibility)
    }

    /**
     * With 400 and 300 saved, the first button opens the diaper screen and makes the widget's kid
     * active. The second opens the feed screen with 300 as its category extra. After the entry is
     * rewritten with 2400, the first button opens the feed screen with no category extra, and that
     * screen shows its category selector.
     */
    @Test
    fun aButtonOpensItsPostScreenForTheWidgetsKid() {
        val id = place()
        save(id, 400, 300)
        WidgetUtils.initWidgets(app)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PostDiaperLayout::class.java.name, tap(id, R.id.widgetAction1).component!!.className)
        assertEquals(session.kid.kidId, BCUser.getActiveUser().activeKid.kidId)
        // the feed screen is told which feed it is
        val feed = tap(id, R.id.widgetAction2)
        assertEquals(PostFeedLayout::class.java.name, feed.component!!.className)
        assertEquals(300, feed.getIntExtra("category", 0))
        // the Feed button leaves the choice of feed to the screen's selector
        save(id, 2400)
        val anyFeed = tap(id, R.id.widgetAction1)
        assertFalse(anyFeed.hasExtra("category"))
        assertTrue(Robolectric.buildActivity(PostFeedLayout::class.java, anyFeed).setup().get().findViewById<View>(R.id.categorySelector).isShown)
    }

    /**
     * Three fallbacks are checked. An unconfigured widget opens PopUpActivity with one error text.
     * A saved widget's empty slot opens it with another text. After clearActiveUser, a post button
     * opens HomeActivity. Once settings exist, the child photo also opens HomeActivity.
     */
    @Test
    fun actionsWithoutSettingsOrUserFallBack() {
        val id = place()
        // never configured: the error popup
        WidgetUtils.initWidgets(app)
        shadowOf(Looper.getMainLooper()).idle()
        // popupText is static, so the text the widget's action set is read from the class itself.
        assertEquals(PopUpActivity::class.java.name, tap(id, R.id.widgetAction1).component!!.className)
        assertEquals("Internal Error (2)", PopUpActivity.popupText)

        save(id, 400)
        // the photo opens the app
        assertEquals(HomeActivity::class.java.name, tap(id, R.id.childPhoto).component!!.className)
        // an empty slot has no screen
        assertEquals(PopUpActivity::class.java.name, tap(id, R.id.widgetAction2).component!!.className)
        assertEquals("Internal Error (-0)", PopUpActivity.popupText)
        // logged out, a post button opens the app
        BCUser.clearActiveUser()
        assertEquals(HomeActivity::class.java.name, tap(id, R.id.widgetAction1).component!!.className)
    }
}
