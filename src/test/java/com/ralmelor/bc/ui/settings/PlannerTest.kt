package com.ralmelor.bc.ui.settings

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.purchases.SubscribeFreemiumActivity
import android.content.DialogInterface
import android.view.View
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The planner of a family's only child opens for a premium child (without premium the subscription page opens instead); a reminder added there is saved and drawn on the timeline. */
@RunWith(RobolectricTestRunner::class)
class PlannerTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun theOnlyChildsPlannerNeedsPremium() {
        val kidId = ParentSession(backend.server.baseUrl()).kid.kidId
        // The freemium price model, with no subscription bought.
        val user = BCUser.getActiveUser()
        user.priceM = BCPreferences.PRICEMODEL_FREEMIUM
        user.getKid(kidId).priceM = BCPreferences.PRICEMODEL_FREEMIUM

        val locked = Robolectric.buildActivity(PlannerSelectKid::class.java).setup().get()
        assertEquals(SubscribeFreemiumActivity::class.java.name, shadowOf(locked).nextStartedActivity.component!!.className)

        // In its trial the child is premium: its planner opens.
        user.getKid(kidId).priceM = BCPreferences.PRICEMODEL_INTRIAL
        // It finishes in its creation, so Android takes it no further.
        val select = Robolectric.buildActivity(PlannerSelectKid::class.java).create().get()
        assertTrue(select.isFinishing)
        val planner = shadowOf(select).nextStartedActivity
        assertEquals(PlannerActivity::class.java.name, planner.component!!.className)
        assertEquals(kidId, (planner.getSerializableExtra("kid") as BCKid).kidId)

        val screen = Robolectric.buildActivity(PlannerActivity::class.java, planner).setup().get()
        // the day's hours run down the screen, 0 AM at the top (a timeline squeezed into a few pixels drew them upwards, one on another)
        val timeline = screen.findViewById<RelativeLayout>(R.id.plannerContainer)
        fun hours() = (0 until timeline.childCount).map { timeline.getChildAt(it) }.filterIsInstance<TextView>()
        waitFor { hours().size == 13 }
        assertTrue(hours().zipWithNext().all { (a, b) -> b.y > a.y })
        screen.findViewById<View>(R.id.ButtonAddNew).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val categories = sheet.findViewById<GridView>(R.id.gridViewCategories)
        categories.performItemClick(null, 4, 4L) // diaper
        sheet.findViewById<View>(R.id.ButtonSave).performClick()
        waitFor { screen.findViewById<View>(R.id.reminderIcon) != null }
        assertEquals(400, BCUser.getActiveUser().getKid(kidId).reminders.getJSONObject(0).getInt("category"))
    }

    @Test
    fun aReminderWhoseDeleteFailsStaysAndOpensAgain() {
        val kidId = ParentSession(backend.server.baseUrl()).kid.kidId
        val screen = Robolectric.buildActivity(PlannerActivity::class.java).setup().get()
        val timeline = screen.findViewById<RelativeLayout>(R.id.plannerContainer)
        fun reminder() = (0 until timeline.childCount).map { timeline.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.reminderIcon) != null }
        waitFor { timeline.childCount > 0 }
        screen.findViewById<View>(R.id.ButtonAddNew).performClick()
        val added = ShadowDialog.getLatestDialog()
        added.findViewById<GridView>(R.id.gridViewCategories).performItemClick(null, 4, 4L) // diaper
        added.findViewById<View>(R.id.ButtonSave).performClick()
        waitFor { reminder() != null && !added.isShowing }

        // the delete reaches no server: the reminder stays, and a tap on it opens it again
        System.setProperty("bc.server.url", "http://127.0.0.1:1/")
        reminder()!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.ButtonDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { !sheet.isShowing }
        System.setProperty("bc.server.url", backend.server.baseUrl())
        assertEquals(1, BCUser.getActiveUser().getKid(kidId).reminders.length())
        reminder()!!.performClick()
        assertEquals(BCStatus.getCategoryLabel(400), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.categoryLabel).text.toString())
    }
}
