package com.ralmelor.bc.ui.solidfoods

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCSolidFood
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J90: a food of the library as its screen shows it; the heart marks it a favourite on the server, "try" hands it back for the feeding. */
@RunWith(RobolectricTestRunner::class)
class SolidFoodViewTest {
    @get:Rule val backend = BackendRule()

    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun aFoodIsFavouredThenTried() {
        ParentSession(backend.server.baseUrl())
        val food = BCSolidFood().apply { foodId = "avocado"; name = "Avocado"; age = 6; category = "fruit"; isDefault = true }
        // as the library opens it (SolidFoodLibraryActivity.openSolidFoodView)
        val intent = Intent(ApplicationProvider.getApplicationContext(), SolidFoodViewActivity::class.java).putExtra("extra_food", food)
        val screen = Robolectric.buildActivity(SolidFoodViewActivity::class.java, intent).setup().get()
        assertEquals("Avocado", screen.findViewById<TextView>(R.id.toolBarName)!!.text.toString())

        screen.findViewById<android.view.View>(R.id.favoriteButton)!!.performClick()
        waitFor(10_000) { BCUser.getActiveUser().isSolidFoodFavorite("avocado") }
        screen.findViewById<android.view.View>(R.id.favoriteButton)!!.performClick()
        waitFor(10_000) { !BCUser.getActiveUser().isSolidFoodFavorite("avocado") }

        screen.findViewById<android.view.View>(R.id.tryButton)!!.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(103, shadowOf(screen).resultCode)
        assertEquals("avocado", (shadowOf(screen).resultIntent.getSerializableExtra("food") as BCSolidFood).foodId)
    }
}
