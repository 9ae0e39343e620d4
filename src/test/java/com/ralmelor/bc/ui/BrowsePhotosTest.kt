package com.ralmelor.bc.ui

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout
import com.ralmelor.bc.ui.post.PostPhotoLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * On a phone with a camera the photo picker offers Browse, which opens the child's photos, taken in by the sync,
 * in the browse grid; a photo tapped opens the slideshow on it.
 */
@RunWith(RobolectricTestRunner::class)
class BrowsePhotosTest {
    @get:Rule val backend = BackendRule()

    /**
     * Drops the user the session made active, so no later test starts with it.
     */
    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's phone
    fun j77_j78_aPhotoOfTheChildIsInTheGridAndOpensTheSlideshow() {
        val session = ParentSession(backend.server.baseUrl())
        // Two photo records, indexes 0 and 1; with the month header they make the grid's three
        // items.
        val photos = JSONArray().put(JSONObject().put("i", 0).put("ts", 1L)).put(JSONObject().put("i", 1).put("ts", 2L))
        session.postAndSync(session.entry(1000, 900, notes = "at the park").put("photos", photos))
        // Must be set before the photo screen is built, since its picker dialog already exists
        // once setup returns.
        shadowOf(ApplicationProvider.getApplicationContext<android.content.Context>().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val entry = Robolectric.buildActivity(PostPhotoLayout::class.java).setup().get() // a photo entry opens the picker
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ButtonBrowse).performClick()
        assertEquals(BrowsePhotosActivity::class.java.name, shadowOf(entry).nextStartedActivity.component?.className)
        // Making it visible lays the grid out, so it has child views to search below.
        val browse = Robolectric.buildActivity(BrowsePhotosActivity::class.java).setup().visible().get() // laid out on the screen
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, browse.findViewById<View>(R.id.noEntrieText)!!.visibility)
        val grid = browse.findViewById<RecyclerView>(R.id.GridView)!!
        assertEquals(3, grid.adapter!!.itemCount)   // the month's header and its two photos
        // Matches by adapter position, not child index; single fails if position 2 has no laid-out
        // view.
        val second = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { grid.getChildAdapterPosition(it) == 2 }.single()
        second.performClick()

        val intent = shadowOf(browse).nextStartedActivity
        assertEquals(PhotoSlideShowLayout::class.java.name, intent.component?.className)
        // Position 2, minus the header at 0, is photo index 1.
        assertEquals(1, intent.getIntExtra("index", -1))
        val show = Robolectric.buildActivity(PhotoSlideShowLayout::class.java, intent).setup().get()
        assertTrue(show.findViewById<ViewPager>(R.id.photoSlideShow)!!.adapter!!.count >= 2)
    }
}
