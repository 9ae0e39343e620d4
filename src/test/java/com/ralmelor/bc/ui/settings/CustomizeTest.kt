/*
 * Exercises the customisation screens against the test backend. It covers the per-child home
 * order, the label list and each category's editor, a customisation from the server, label rows
 * that are dragged and deleted, and the dashboard order. It also covers the home screen's edit
 * toolbar. Most tests change a screen through its own methods or views and then read the stored
 * result back. They read it through the static helpers or by opening a fresh screen, so the check
 * is on what was kept and not on the old adapter. Shared settings a test changes are put back at
 * its end.
 */
package com.ralmelor.bc.ui.settings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.CategoryLabels
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.utils.CustomizationHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The home buttons, the labels and the dashboard are customised and the choice is kept. */
@RunWith(RobolectricTestRunner::class)
class CustomizeTest {
    /**
     * Starts the test server whose base URL each test hands to its session.
     */
    @get:Rule val backend = BackendRule()

    @Test
    fun aDroppedHomeButtonSwapsPlacesForThatChildAndIsKept() {
        // The session's child is the one whose row must appear first in the list.
        val kid = ParentSession(backend.server.baseUrl()).kid
        // As the preferences' row opens it: one page per child, whose row (its name included) opens that child's page.
        val select = Robolectric.buildActivity(CustomizeHomeKidSelect::class.java).setup().get()
        // When one customisation is shared by all children, the box is unticked so the child's own
        // page applies. Its first state is restored on the last line so later tests see the same
        // setting.
        val sameForAll = select.findViewById<CheckBox>(R.id.kidSelect)
        val shared = sameForAll.isChecked
        if (shared) sameForAll.performClick()
        val list = select.findViewById<ListView>(R.id.list)
        // The adapter builds row 0 on its own, without the list laying it out.
        val row = list.adapter.getView(0, null, list).findViewById<View>(R.id.kid)
        assertEquals(kid.name, row.findViewById<TextView>(R.id.text).text.toString())
        row.performClick()
        // The intent the row's click started is fed to CustomizeHome, so the screen opens for that
        // child.
        val screen = Robolectric.buildActivity(CustomizeHome::class.java, shadowOf(select).nextStartedActivity).setup().get()
        val before = CustomizeHome.getCategories(kid, false).toList()
        // drop swaps the two places: [a, b, c] becomes [b, a, c], as the stored order read back
        // through getCategories must show.
        screen.drop(0, 1)
        val after = CustomizeHome.getCategories(kid, false).toList()
        assertEquals(before[1], after[0])
        assertEquals(before[0], after[1])
        CustomizeHome.setSameCustoForAllKids(shared)
    }

    @Test
    fun aLabelRowOpensItsCategoryEditor() {
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(CustomizeLabels::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.list)
        // The row is found by its item value rather than a fixed position, so the check does not
        // depend on the list's order.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == 300 }
        // A null view still fires the list's item listener with the row's position and id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position))
        val editor = shadowOf(screen).nextStartedActivity
        assertEquals(CustomizeCategory::class.java.name, editor.component!!.className)
        // getIntExtra returns 0 when the extra is missing, so reading 300 proves the editor was
        // told its category.
        assertEquals(300, editor.getIntExtra("category", 0))
        // The editor opens.
        Robolectric.buildActivity(CustomizeCategory::class.java, editor).setup()
        // The behaviour labels' editor shows each label's colour beside it.
        val behaviour = Robolectric.buildActivity(CustomizeCategory::class.java, Intent(editor).putExtra("category", 3100)).setup().get()
        val labels = behaviour.findViewById<ListView>(R.id.list)
        // Only the first row is built; its colour view being visible is enough for the check.
        assertEquals(View.VISIBLE, labels.adapter.getView(0, null, labels).findViewById<View>(R.id.behaviorColor).visibility)
    }

    /** A customisation from the server whose category is left at its defaults keeps the customised assessments. */
    @Test
    fun aCategoryLeftAtItsDefaultsInACustomisationKeepsTheCustomisedAssessments() {
        ParentSession(backend.server.baseUrl())
        val assessment = JSONObject().put("id", "1").put("Name", "Babies").toString()
        // A single assessment label is stored under 3200 before the server's customisation
        // arrives.
        CategoryLabels.saveLabelsTitleAndText(3200, null, arrayOf(assessment), false)
        // The customisation names only 2900, with an empty values list, and after it 3200 must
        // still hold exactly the stored label.
        CustomizationHelper().updateNewCustomizarion(JSONObject("{\"labels\":{\"categories\":[{\"category\":2900,\"values\":[]}]}}"))
        assertEquals(listOf(assessment), CategoryLabels.getLabels(3200, false, true)?.toList())
    }

    /** Where the stored texts are fewer than the labels, a row is dragged and another deleted, and every other label is kept. */
    @Test
    fun aRowIsDraggedAndDeletedWhereTheTextsAreFewerThanTheLabels() {
        ParentSession(backend.server.baseUrl())
        // Three titles but only one text, so the editor must cope with a texts array shorter than
        // the labels.
        CategoryLabels.saveLabelsTitleAndText(300, arrayOf("A", "B", "C"), arrayOf("a"), false)
        val editor = Intent(ApplicationProvider.getApplicationContext(), CustomizeCategory::class.java).putExtra("category", 300)
        val screen = Robolectric.buildActivity(CustomizeCategory::class.java, editor).setup().get()
        // A and C change places, so [A, B, C] becomes [C, B, A], and the stored titles show it.
        screen.drop(0, 2)
        assertEquals(listOf("C", "B", "A"), CategoryLabels.getLabelsTitle(300, screen, true).toList())
        // remove asks for confirmation first. The positive button confirms, and once the looper
        // idles B is gone, leaving [C, A].
        screen.remove(1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("C", "A"), CategoryLabels.getLabelsTitle(300, screen, true).toList())
        // the labels cached for the next tests are read again from their (fresh) storage
        CategoryLabels::class.java.getDeclaredField("s_titlesAndText").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun dashboardCustomisationIsTurnedOnAndItsOrderKept() {
        ParentSession(backend.server.baseUrl())
        // Starting disabled makes the click turn the setting on rather than off.
        BCPreferences.setDashBoardCustomizationEnable(false)
        val screen = Robolectric.buildActivity(CustomizeDashboard::class.java).setup().get()
        screen.findViewById<android.widget.CheckBox>(R.id.customizeDashboardEnableCheckbox).performClick()
        assertTrue(BCPreferences.isDashBoardCustomizationEnable())
        val list = screen.findViewById<ListView>(R.id.customizeDashboardEnableList)
        val first = list.adapter.getItem(0)
        val second = list.adapter.getItem(1)
        // The first two entries swap. A freshly built screen must list them reversed, so the order
        // comes from storage.
        screen.drop(0, 1)
        val reopened = Robolectric.buildActivity(CustomizeDashboard::class.java).setup().get()
            .findViewById<ListView>(R.id.customizeDashboardEnableList).adapter
        assertEquals(second, reopened.getItem(0))
        assertEquals(first, reopened.getItem(1))
    }

    /** From the phone's home: Add and Ok show only in the edit toolbar that a long press on a category opens. */
    @Test
    fun aLongPressOnAHomeCategoryShowsTheEditToolbarWhoseAddOpensCustomizeAndOkEndsIt() {
        ParentSession(backend.server.baseUrl())
        val home = Robolectric.buildActivity(com.ralmelor.bc.ui.HomeActivity::class.java).setup().get()
        // Idling lets the home screen fill its category grid before the toolbar is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val toolbar = home.findViewById<android.view.ViewGroup>(R.id.homeEditToolbar)
        val add = home.findViewById<View>(R.id.addButton)
        val ok = home.findViewById<View>(R.id.OkButton)
        // Before edit mode both buttons are hidden and sit inside the edit toolbar, so they can
        // only show with it.
        assertFalse(add.isShown || ok.isShown)
        assertEquals(toolbar, add.parent)
        assertEquals(toolbar, ok.parent)
        // A long press on the first category turns edit mode on.
        home.findViewById<android.view.ViewGroup>(R.id.newEntriesGridView).getChildAt(0).performLongClick()
        assertTrue(add.isShown && ok.isShown)
        add.performClick()
        // Started intents are drained from the shadow until one for CustomizeHome turns up.
        // generateSequence stops at the first null, so any other starts before it are skipped.
        assertTrue(generateSequence { shadowOf(home).nextStartedActivity }.any { it.component?.className == CustomizeHome::class.java.name })
        ok.performClick()
        // Ok must leave edit mode and hide the toolbar again.
        assertFalse(home.isEditMode || toolbar.isShown)
    }
}
