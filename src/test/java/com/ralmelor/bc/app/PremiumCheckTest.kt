package com.ralmelor.bc.app

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J122/J123: on the freemium price model a child's premium features need a subscription or a trial. */
@RunWith(RobolectricTestRunner::class)
class PremiumCheckTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aFreemiumChildIsPremiumOnlyWithASubscriptionOrTrial() {
        val kid = ParentSession(backend.server.baseUrl()).kid
        val user = BCUser.getActiveUser()
        user.priceM = BCPreferences.PRICEMODEL_FREEMIUM
        kid.priceM = BCPreferences.PRICEMODEL_FREEMIUM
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
