/*
 * Checks that the popup activity shows the text held in its static popupText field and that its
 * close button finishes it.
 */
package com.ralmelor.bc.widget

import android.widget.Button
import android.widget.TextView
import com.ralmelor.bc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopUpActivityTest {
    @Test
    fun showsTheWidgetErrorAndCloses() {
        // Set before the activity is built, because the text must already be shown once setup()
        // returns.
        PopUpActivity.popupText = "Widget error: no kid selected"
        val activity = Robolectric.buildActivity(PopUpActivity::class.java).setup().get()
        assertEquals("Widget error: no kid selected", activity.findViewById<TextView>(R.id.mytxt).text.toString())
        activity.findViewById<Button>(R.id.closBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
