package com.ralmelor.bc.app

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.post.StatusUIHelper
import com.ralmelor.bc.ui.purchases.SubscribeFreemiumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On the freemium price model a child's premium features need a subscription or a trial. */
@RunWith(RobolectricTestRunner::class)
class PremiumCheckTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aFreemiumChildIsPremiumOnlyWithASubscriptionOrTrial() {
        // a new account starts on the freemium model: the milk stash (premium) opens the subscription page
        val kid = ParentSession(backend.server.baseUrl()).kid
        val user = BCUser.getActiveUser()
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        StatusUIHelper.editStatus(2250, null, host, 0)
        assertEquals(SubscribeFreemiumActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        assertFalse(BCPreferences.BabyConnect_isPremium(kid))
        assertFalse(BCPreferences.BabyConnect_isPremium(null))

        kid.priceM = BCPreferences.PRICEMODEL_INTRIAL
        assertTrue(BCPreferences.BabyConnect_isPremium(kid))

        // What the server sends after a purchase (UserSetInfo sub=PF).
        kid.priceM = BCPreferences.PRICEMODEL_FREEMIUM
        user.setSub("PF")
        assertTrue(BCPreferences.BabyConnect_isPremium(kid))
    }
}
