package com.ralmelor.bc.ui.screens.roomsmanagement.footer

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.DashboardActivity
import com.ralmelor.bc.ui.login.ManageKids
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J104: the rooms footer, as the home screen puts it under its list, opens the screen of the item tapped. */
@RunWith(RobolectricTestRunner::class)
class FooterTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun tappingDashboardOpensIt() {
        val host = Robolectric.buildActivity(ManageKids::class.java).setup().get()
        val footer = ComposeView(host)
        host.setContentView(footer)
        homeFooter(footer, host)
        compose.onNodeWithContentDescription(host.getString(R.string.rooms_management_footer_dashboard)).performClick()
        assertEquals(DashboardActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
