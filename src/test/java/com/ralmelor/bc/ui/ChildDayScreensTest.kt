package com.ralmelor.bc.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.graph.GraphActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Base64

/** A child's day as the screens of the menu show it, with entries another device posted, taken in by the sync. */
@RunWith(RobolectricTestRunner::class)
class ChildDayScreensTest {
    @get:Rule val backend = BackendRule()
    private lateinit var session: ParentSession

    @Before fun entries() {
        session = ParentSession(backend.server.baseUrl())
        session.postAndSync(session.entry(403, 930, notes = "wet at nine"), session.entry(1100, 1015, notes = "played outside"))
    }

    @After fun noUser() = BCUser.clearActiveUser()


    private fun rows(list: ListView): String = (0 until list.adapter.count).joinToString("|") { viewTexts(list.adapter.getView(it, null, list)).joinToString(" ") }

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(ApplicationProvider.getApplicationContext(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun j68_theHomeDrawerSwitchesTheChild() {
        for (name in listOf("Liam", "Mia"))   // with two children a tap on the name goes to the other one, from three the drawer opens
            BCUser.setAndSaveActiveUser(session.call("Cmd?cmd=KidSetInfo", mapOf("new" to "1", "name" to name, "gender" to "0", "bday" to "3/4/2024")))
        BCUser.getActiveUser().setActiveKid(session.kid)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        home.findViewById<View>(R.id.childNameButton).performClick()
        val kids = home.findViewById<ListView>(R.id.list_kids_view)!!
        assertTrue(kids.isShown)
        val liam = (0 until kids.adapter.count).single { viewTexts(kids.adapter.getView(it, null, kids)).contains("Liam") }
        kids.performItemClick(kids.adapter.getView(liam, null, kids), liam, kids.adapter.getItemId(liam))
        assertEquals("Liam", BCKid.getActiveKid().name)
        assertFalse(kids.isShown)
        controller.destroy()
        HomeActivity.gMainActivity = null
    }

    @Test
    fun theHomesAllergiesLineShowsTheChildsAllergyNoteBelowIt() {
        BCKid.getActiveKid().apply { allergies = "Peanuts"; allergiesInfo = "Carries an EpiPen" }
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val line = controller.get().findViewById<TextView>(R.id.allergiesText)
        line.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val windows = org.robolectric.util.ReflectionHelpers.getField<List<View>>(org.robolectric.util.ReflectionHelpers.callStaticMethod(
            Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        val tip = windows.single { it.javaClass.name.endsWith("PopupDecorView") && it.isShown }
        assertTrue(viewTexts(tip).toString(), viewTexts(tip).any { "Carries an EpiPen" in it })
        val at = IntArray(2).also { line.getLocationOnScreen(it) }
        assertEquals(at[1] + line.height, (tip.layoutParams as android.view.WindowManager.LayoutParams).y)
        controller.destroy()
        HomeActivity.gMainActivity = null
    }

    /** Of the top bar's icons, the home shows only those it acts on: a tap on "List" reaches the drawer's List. */
    @Test
    fun theHomesTopBarShowsNoIconThatDoesNothing() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val row = controller.get().findViewById<View>(R.id.actionBarMenu).parent as ViewGroup
        val dead = (0 until row.childCount).map { row.getChildAt(it) }.filter { it is android.widget.ImageButton && it.isShown && !it.hasOnClickListeners() }
        assertEquals(emptyList<CharSequence>(), dead.map { it.contentDescription })
        controller.destroy()
        HomeActivity.gMainActivity = null
    }

    /** A post screen's header shows none of the top bar's icons: its own List and Home are in the post. */
    @Test
    fun aPostsHeaderShowsNoIconThatDoesNothing() {
        val header = open(com.ralmelor.bc.ui.post.PostDiaperLayout::class.java).findViewById<View>(R.id.kidheader)
        assertEquals(emptyList<CharSequence>(), header.touchables.filter { it is android.widget.ImageButton && !it.hasOnClickListeners() }.map { it.contentDescription })
    }

    /** A post's header for a parent of two children shows the child switch with its arrow, and no empty age line. */
    @Test
    fun aPostsHeaderForTwoChildrenShowsNoBlankView() {
        BCUser.setAndSaveActiveUser(session.call("Cmd?cmd=KidSetInfo", mapOf("new" to "1", "name" to "Liam", "gender" to "0", "bday" to "3/4/2024")))
        BCUser.getActiveUser().setActiveKid(session.kid)
        val post = open(com.ralmelor.bc.ui.post.PostDiaperLayout::class.java)
        val right = post.findViewById<android.widget.ImageView>(R.id.ButtonRight)
        assertTrue(right.isShown && right.drawable != null)
        assertFalse(post.findViewById<View>(R.id.childAge).isShown)
    }

    /** "Growth" shows only where it is handled: on the medical post, not on the milestone or document post. */
    @Test
    fun onlyTheMedicalPostShowsGrowth() {
        fun growth(screen: Activity) = screen.findViewById<View>(R.id.ButtonGrowth).isShown
        assertFalse(growth(open(com.ralmelor.bc.ui.post.PostMilestoneLayout::class.java)))
        assertFalse(growth(open(com.ralmelor.bc.ui.post.PostDocumentLayout::class.java)))
        assertTrue(growth(open(com.ralmelor.bc.ui.post.PostMedicalLayout::class.java)))
    }

    /** The child's top bar on the menu's dashboard shows no blank view. */
    @Test
    fun theDashboardsTopBarShowsNoBlankView() {
        val dashboard = open(DashboardActivity::class.java)
        val blank = listOf(R.id.ButtonRight, R.id.noPhotoReleaseButton, R.id.pinnedTextButton)
            .map { dashboard.findViewById<android.widget.ImageView>(it) }.filter { it.isShown && it.drawable == null }
        assertEquals(emptyList<String>(), blank.map { dashboard.resources.getResourceEntryName(it.id) })
    }

    /** The tablet kid grid's All children and Staff communication cells show no Absence or Room change button; a child's cell shows its own whole. */
    @Test
    fun theKidGridsAllChildrenAndStaffCellsShowNoAbsenceOrRoomChange() {
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        for (staffCommunication in listOf(false, true)) {
            val cell = HomeKidGridViewCell(host, null, staffCommunication)
            assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.absenceButton, R.id.roomChangeButton).map { cell.findViewById<View>(it).visibility })
        }
        // a child absent today: laid out in the grid's 80x90dp, its Absence button and photo show whole within the cell
        BCKid.getActiveKid().schedules = org.json.JSONObject("""{"0": {"absences": [{"start": 0, "end": ${Long.MAX_VALUE}}]}}""")
        val cell = HomeKidGridViewCell(host, BCKid.getActiveKid(), false)
        val (w, h) = listOf(80, 90).map { com.ralmelor.bc.utils.BCUtils.dpToPixel(it) }
        cell.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        cell.layout(0, 0, w, h)
        for (id in listOf(R.id.absenceButton, R.id.kid_cell_kid_photo)) {
            val view = cell.findViewById<View>(id)
            val box = android.graphics.Rect().also { cell.offsetDescendantRectToMyCoords(view, it.apply { set(0, 0, view.width, view.height) }) }
            assertTrue("$box", view.visibility == View.VISIBLE && box.height() > 0 && android.graphics.Rect(0, 0, w, h).contains(box))
        }
    }

    /** The staff messages of the home's list: a page of 31 two days ago, then, as the list scrolls, the older day. */
    @Test
    fun j67_theStaffMessagesLoadTheirOlderDaysAsTheListScrolls() {
        val messages = (0..30).map { com.ralmelor.bc.core.BCStatus(session.entry(1100, 900 + it, notes = "staff note", day = com.ralmelor.bc.utils.BCDateUtils.addDays(-2, java.util.Date()))) } +
            com.ralmelor.bc.core.BCStatus(session.entry(1100, 900, notes = "older staff note", day = com.ralmelor.bc.utils.BCDateUtils.addDays(-4, java.util.Date())))
        val stored = com.ralmelor.bc.ui.status.StatusCommunicationHelper.getInstance()
        messages.forEach(stored::addOrReplaceStatus)
        try {
            BCUser.getActiveUser().setActiveKid(-2)
            val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
            val adapter = NewStatusListHomeAdapter(host)
            adapter.refresh(null)
            val shown = { (0 until adapter.count).joinToString("|") { viewTexts(adapter.getView(it, null, ListView(host))).joinToString(" ") } }
            assertFalse(shown(), shown().contains("older staff note"))
            assertTrue(adapter.addMoreDays())
            assertTrue(shown(), shown().contains("older staff note"))
        } finally {
            stored.allStatusCommunication.removeAll(messages)
        }
    }

    @Test
    fun j69_theMenusDashboardShowsTheChildren() {
        val list = open(ListActivity::class.java)
        assertFalse(list.findViewById<View>(R.id.radioGroup).isShown)   // In / Out / All is a teacher's, shown with its counts
        assertTrue(list.onOptionsItemSelected(R.id.menuDashboard))
        val next = shadowOf(list).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next.component?.className)
        assertEquals(listOf(session.kid.kidId), open(DashboardActivity::class.java, next).listKids.map { it.kidId })
    }

    @Test
    fun j70_theListShowsTheMonthsEntries() {
        BCPreferences.setLastSynch(java.util.Date())   // as the home's sync leaves it: the List opens with no sync of its own
        val list = open(ListActivity::class.java)
        val shown = rows(list.findViewById(R.id.ListView)!!)
        assertTrue(shown, shown.contains("played outside") && shown.contains("wet at nine"))
        assertFalse("Syncing shown", list.findViewById<View>(R.id.synchFrameId).isShown)
    }

    @Test
    fun j70_j71_aListOfOneCategoryShowsOnlyItsEntries() {
        // ListActivity as a post's List button opens it (PostGenericLayout's ButtonList), and ListPostActivity
        for (type in listOf(ListActivity::class.java, ListPostActivity::class.java)) {
            val intent = Intent(ApplicationProvider.getApplicationContext(), type).putExtra("filter", 400)
            val shown = rows(open(type, intent).findViewById(R.id.ListView)!!)
            assertTrue(shown, shown.contains("wet at nine"))
            assertFalse(shown, shown.contains("played outside"))
        }
    }

    @Test
    fun j71_aListOfOneCategoryLeavesOutAnEntryKeptForAnotherUser() {
        session.postAndSync(session.entry(403, 1130, notes = "for the staff").put("priv", "u" + (BCUser.getActiveUser().userId + 1)))
        val intent = Intent(ApplicationProvider.getApplicationContext(), ListPostActivity::class.java).putExtra("filter", 400)
        val shown = rows(open(ListPostActivity::class.java, intent).findViewById(R.id.ListView)!!)
        assertTrue(shown, shown.contains("wet at nine"))
        assertFalse(shown, shown.contains("for the staff"))
    }

    @Test
    fun j72_j73_j74_theMenuOpensSummaryTimelineAndGraphsForTheChild() {
        val list = open(ListActivity::class.java)
        for ((item, screen) in listOf(R.id.menuSummary to SummaryActivity::class.java, R.id.menuTimeline to TimeLineActivity::class.java,
                R.id.menuGraphs to GraphActivity::class.java)) {
            assertTrue(list.onOptionsItemSelected(item))
            var next = shadowOf(list).nextStartedActivity
            if (next.component?.className == HomeActivity::class.java.name) next = shadowOf(list).nextStartedActivity
            assertEquals(screen.name, next.component?.className)
            val controller = Robolectric.buildActivity(screen, next).setup()
            val opened = controller.get()
            assertFalse(screen.simpleName, opened.isFinishing)
            // the graphs are built on a worker thread: none is left to post into the next test
            if (opened is GraphActivity) for (i in 0 until 100) if (org.robolectric.util.ReflectionHelpers.getField<Any?>(opened, "progressDialog") == null) break
                else { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20) }
            controller.destroy()   // a later change of child reloads each screen still alive
        }
    }

    /** The chart (and, for a freemium account, the premium overlay over its older days) scrolls down to today's rows. */
    @Test
    fun j73_theTimelineScrollsItsChartToToday() {
        BCUser.getActiveUser().priceM = BCPreferences.PRICEMODEL_FREEMIUM
        val timeline = open(TimeLineActivity::class.java)
        val scroll = timeline.findViewById<ScrollView>(R.id.timelineScroll)
        var chart: View = timeline.findViewById(R.id.imageTimeLine)
        while (chart.parent is View && chart !== scroll) chart = chart.parent as View
        assertTrue(chart === scroll)
        assertTrue(timeline.findViewById<View>(R.id.upgradePremiumAccountView).isShown)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(scroll.scrollY > 0)
    }

    /** On a phone held sideways the header rows stand beside the list and the chart: the list shows the day and its two entries, the chart half the height at least; once loaded neither shows In / Out / All (a teacher's) nor Syncing. */
    @Test @Config(qualifiers = "w800dp-h411dp-land")
    fun j70_j73_sidewaysTheListShowsItsRowsAndTheTimelineItsChart() {
        val list = open(ListActivity::class.java).findViewById<ListView>(R.id.ListView)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("${list.childCount} rows", list.childCount >= 3)
        assertFalse("In / Out / All or Syncing shown", list.rootView.findViewById<View>(R.id.radioGroup).isShown || list.rootView.findViewById<View>(R.id.synchFrameId).isShown)
        val chart = open(TimeLineActivity::class.java).findViewById<View>(R.id.timelineScroll)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("${chart.height} of ${chart.rootView.height}", chart.height > chart.rootView.height / 2)
        assertFalse("In / Out / All or Syncing shown", chart.rootView.findViewById<View>(R.id.radioGroup).isShown || chart.rootView.findViewById<View>(R.id.synchFrameId).isShown)
    }

    @Test
    fun j75_theGrowthChartOpens() {
        assertFalse(open(GrowthChartActivity::class.java).isFinishing)
    }

    @Test
    fun j80_whoReadAnEntryIsListed() {
        val me = BCUser.getActiveUser().userId
        // a reader who never posted: the sync names them too
        val grandma = session.call("Cmd?cmd=UserCreate", mapOf("email" to "gran${System.nanoTime()}@example.test", "name" to "Grandma Rose", "password" to "secret1", "ut" to "1"), null).getLong("Id")
        val read = session.entry(1100, 1200, notes = "nap went well").put("readby", org.json.JSONArray()
            .put(org.json.JSONObject().put("userId", me).put("date", System.currentTimeMillis()))
            .put(org.json.JSONObject().put("userId", grandma).put("date", System.currentTimeMillis())))
        session.postAndSync(read)
        val status = session.kid.localInfo.getEntriesForDay(read.getLong("Pdt")).single { it.localId == read.getLong("lId") }
        val list = open(ListActivity::class.java)
        list.openReadBy(status)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = list.supportFragmentManager.findFragmentByTag("readBy") as androidx.fragment.app.DialogFragment
        val readers = sheet.dialog!!.findViewById<ListView>(R.id.readByListView)!!
        assertEquals(2, readers.adapter.count)
        assertTrue(rows(readers), rows(readers).contains("You") && rows(readers).contains("Grandma Rose"))   // the user itself, and the other reader by name
    }

    @Test
    fun j88_aWebPageOpensSignedInWithTheUsersKey() {
        val list = open(ListActivity::class.java)
        list.openWebPage(BCPreferences.getAppServerUrl() + "rest/parents/page/7", "Invoices", true)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val key = Base64.getEncoder().encodeToString("${session.email}:${BCPreferences.getUuid() ?: BCPreferences.getPassword()}".toByteArray())
        assertTrue(intent.getStringExtra("url")!!, intent.getStringExtra("url")!!.contains("k=" + java.net.URLEncoder.encode(key, "UTF-8")))
        val page = open(WebViewActivity::class.java, intent)
        assertEquals("Invoices", page.findViewById<TextView>(R.id.header_text)!!.text.toString())
        assertEquals(intent.getStringExtra("url"), shadowOf(page.findViewById<WebView>(R.id.webview)!!).lastLoadedUrl)
    }
}
