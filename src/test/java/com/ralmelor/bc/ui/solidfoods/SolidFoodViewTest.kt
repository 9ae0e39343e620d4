/*
 * Opens the solid-food screens with a logged-in ParentSession and checks both the screen and the
 * stored state. A food is passed to a screen in the "extra_food" extra as a Serializable
 * BCSolidFood. Results come back through the shadow activity's result code and the "food" extra of
 * its result intent. Favourite changes are awaited on the active user because they finish
 * asynchronously. The custom-food test drives the edit screen's age sheet, then checks that
 * SolidFoodHelper holds the saved food.
 */
package com.ralmelor.bc.ui.solidfoods

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A food of the library as its screen shows it; the heart marks it a favourite on the server, "try" hands it back for the feeding; a custom food. */
@RunWith(RobolectricTestRunner::class)
class SolidFoodViewTest {
    @get:Rule val backend = BackendRule()

    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun aFoodIsFavouredThenTried() {
        ParentSession(backend.server.baseUrl())
        // The food is built in memory and handed over through the intent, as the library would
        // hand it.
        val food = BCSolidFood().apply { foodId = "avocado"; name = "Avocado"; age = 6; category = "fruit"; isDefault = true }
        // as the library opens it (SolidFoodLibraryActivity.openSolidFoodView)
        val intent = Intent(ApplicationProvider.getApplicationContext(), SolidFoodViewActivity::class.java).putExtra("extra_food", food)
        val screen = Robolectric.buildActivity(SolidFoodViewActivity::class.java, intent).setup().get()
        assertEquals("Avocado", screen.findViewById<TextView>(R.id.toolBarName)!!.text.toString())

        screen.findViewById<android.view.View>(R.id.favoriteButton)!!.performClick()
        // Each heart tap flips the favourite flag. The second tap must clear what the first set.
        waitFor(10_000) { BCUser.getActiveUser().isSolidFoodFavorite("avocado") }
        screen.findViewById<android.view.View>(R.id.favoriteButton)!!.performClick()
        waitFor(10_000) { !BCUser.getActiveUser().isSolidFoodFavorite("avocado") }

        screen.findViewById<android.view.View>(R.id.tryButton)!!.performClick()
        assertTrue(screen.isFinishing)
        // The result code for a tried food is compared as the literal 103.
        assertEquals(103, shadowOf(screen).resultCode)
        assertEquals("avocado", (shadowOf(screen).resultIntent.getSerializableExtra("food") as BCSolidFood).foodId)
    }

    /** A food whose picture the server can't give shows the default picture. */
    @Test
    fun aFoodWhosePictureFailsShowsTheDefaultPicture() {
        ParentSession(backend.server.baseUrl())
        // The image id points at a picture the test server cannot serve, so the load fails.
        val food = BCSolidFood().apply { id = 1; foodId = "77"; image = 7; name = "Kale"; age = 6; category = "veg" }
        val intent = Intent(ApplicationProvider.getApplicationContext(), SolidFoodViewActivity::class.java).putExtra("extra_food", food)
        val screen = Robolectric.buildActivity(SolidFoodViewActivity::class.java, intent).setup().get()
        // The progress view going away marks the end of the load, so the drawable is read only
        // after that.
        waitFor(10_000) { screen.findViewById<android.view.View>(R.id.progress).visibility == android.view.View.GONE }
        val picture = screen.findViewById<android.widget.ImageView>(R.id.foodImage).drawable
        // createdFromResId tells which resource the drawable came from. A missing drawable gives
        // null and fails the check.
        assertEquals(R.drawable.solidfood_default, picture?.let { shadowOf(it).createdFromResId })
    }

    /** The library's + opens the edit screen: a food without a name is refused; its age row picks the age, and Save adds the food to the library and hands it back. */
    @Test
    fun aCustomFoodNeedsANameThenIsAddedToTheLibrary() {
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(SolidFoodEditActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.saveButton).performClick()
        // Saving without a name shows a dialog and keeps the screen open.
        assertNotNull(ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)

        screen.findViewById<EditText>(R.id.foodTitle).setText("Pumpkin mash")
        screen.findViewById<android.view.View>(R.id.infoAgeLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by its tag only after the looper has idled, so the show transaction
        // has committed.
        val ages = screen.supportFragmentManager.findFragmentByTag("AgesFilterBottomSheet")!!.requireView().findViewById<ListView>(R.id.listAges)
        ages.performItemClick(null, 2, 2L) // 8 months
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<android.view.View>(R.id.saveButton).performClick()
        // The result code for a saved custom food is compared as the literal 100.
        assertEquals(100, shadowOf(screen).resultCode)
        val food = shadowOf(screen).resultIntent.getSerializableExtra("food") as BCSolidFood
        assertEquals(8, food.age)
        // The id in the returned food must find the same food, by name, in the library helper.
        assertEquals("Pumpkin mash", SolidFoodHelper.getInstance().getSolidFoodById(food.foodId)?.name)
    }
}
