package com.ralmelor.bc.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.photoslideshow.PhotoSlideShowLayout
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

/** J77/J78: the child's photos, taken in by the sync, are in the browse grid; a photo tapped opens the slideshow on it. */
@RunWith(RobolectricTestRunner::class)
class BrowsePhotosTest {
    @get:Rule val backend = BackendRule()

    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun j77_j78_aPhotoOfTheChildIsInTheGridAndOpensTheSlideshow() {
        val session = ParentSession(backend.server.baseUrl())
        val photos = JSONArray().put(JSONObject().put("i", 0).put("ts", 1L)).put(JSONObject().put("i", 1).put("ts", 2L))
        session.postAndSync(session.entry(1000, 900, notes = "at the park").put("photos", photos))
        val browse = Robolectric.buildActivity(BrowsePhotosActivity::class.java).setup().get()
        assertEquals(View.GONE, browse.findViewById<View>(R.id.noEntrieText)!!.visibility)
        val grid = browse.findViewById<RecyclerView>(R.id.GridView)!!
        assertEquals(3, grid.adapter!!.itemCount)   // the month's header and its two photos
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val second = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { grid.getChildAdapterPosition(it) == 2 }.single()
        second.performClick()

        val intent = shadowOf(browse).nextStartedActivity
        assertEquals(PhotoSlideShowLayout::class.java.name, intent.component?.className)
        assertEquals(1, intent.getIntExtra("index", -1))
        val show = Robolectric.buildActivity(PhotoSlideShowLayout::class.java, intent).setup().get()
        assertTrue(show.findViewById<ViewPager>(R.id.photoSlideShow)!!.adapter!!.count >= 2)
    }
}
