/*
 * Opens the upgrade screen with no store available, waits until the buy button is hidden, and
 * checks that the user's sub is still empty. It then taps cancel and checks that the screen
 * finishes.
 */
package com.ralmelor.bc.ui.purchases

import android.view.View
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** With no store on the device the upgrade can't be bought: its button goes and the account stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class UpgradeDCAccountTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun withoutTheStoreNothingIsBought() {
        ParentSession(backend.server.baseUrl())
        val screen = Robolectric.buildActivity(UpgradeDCAccountActivity::class.java).setup().get()
        val buy = screen.findViewById<View>(R.id.upgradeAccountButtonSubscribe)
        // waitFor polls until the screen hides the button.
        waitFor { buy.visibility == View.GONE }
        assertTrue(BCUser.getActiveUser().sub.isNullOrEmpty())
        // The cancel button stays usable while the buy button is gone.
        screen.findViewById<View>(R.id.upgradeAccountButtonCancel).performClick()
        assertTrue(screen.isFinishing)
    }
}
