package com.ralmelor.bc.ui.purchases

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.purchases.PlaystoreProductToRalmelorSubCodeUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which subscribe page a user gets, and the plan code a store product is saved under. */
@RunWith(RobolectricTestRunner::class)
class SubscribePageRulesTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aValidPromoCodeThenTheFreemiumModelPickTheSubscribePage() {
        ParentSession(backend.server.baseUrl())
        val user = BCUser.getActiveUser()
        // a new account is on the freemium model; another model has its own page
        assertEquals(SubscribeFreemiumActivity::class.java, BCPreferences.getSubscribeActivity(true, false))
        user.priceM = BCPreferences.PRICEMODEL_FREE
        assertEquals(SubscribeBC2Activity::class.java, BCPreferences.getSubscribeActivity(true, false))
        user.priceM = BCPreferences.PRICEMODEL_FREEMIUM

        user.promoCode = "SPRING"
        user.promoCodeExpire = System.currentTimeMillis() + 86_400_000
        assertEquals(SubscribePromoActivity::class.java, BCPreferences.getSubscribeActivity(true, false))
        // Not offered where the caller asks for no promotion, nor once the code has ended.
        assertEquals(SubscribeFreemiumActivity::class.java, BCPreferences.getSubscribeActivity(false, false))
        user.promoCodeExpire = System.currentTimeMillis() - 1
        assertEquals(SubscribeFreemiumActivity::class.java, BCPreferences.getSubscribeActivity(true, false))
    }

    @Test
    fun aStoreProductIsSavedUnderItsPlanCode() {
        val toCode = PlaystoreProductToRalmelorSubCodeUseCase()
        assertEquals("PF", toCode("com.ralmelor.babyconnect.premium.family.1m", null))
        assertEquals("PF.12", toCode("com.ralmelor.babyconnect.premium.family.12m", "base"))
        // Professional comes first, whatever the duration.
        assertEquals("PP.6", toCode("com.ralmelor.babyconnect.premium.professional.6m", null))
        assertEquals("PP", toCode("com.ralmelor.babyconnect.premium.professional", "intro"))
    }
}
