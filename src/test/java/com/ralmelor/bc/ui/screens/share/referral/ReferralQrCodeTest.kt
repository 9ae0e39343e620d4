package com.ralmelor.bc.ui.screens.share.referral

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.ui.screens.share.referral.ShareQrCodeWithFriendActivity.Companion.startShareQrCodeWithFriendActivity
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The referral page shows the user's code from the server. */
@RunWith(RobolectricTestRunner::class)
class ReferralQrCodeTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun myCodeIsShown() {
        ParentSession(backend.server.baseUrl())
        // As the referral panel of the share hub opens it.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        host.startShareQrCodeWithFriendActivity()
        val opened = shadowOf(host).nextStartedActivity
        ActivityScenario.launch<ShareQrCodeWithFriendActivity>(opened).use { scenario ->
            lateinit var vm: ShareQrCodeWithFriendViewModel
            scenario.onActivity { vm = ViewModelProvider(it)[ShareQrCodeWithFriendViewModel::class.java] }
            compose.waitUntil(15_000) {
                shadowOf(Looper.getMainLooper()).idle()
                vm.referralCode.value != null
            }
            val code = vm.referralCode.value!!
            compose.onNodeWithText(code).assertExists()

        }
    }

    /** Until the code has come, Save as image opens no file picker: the picture it would save is not drawn yet. */
    @Test
    fun saveAsImageWaitsForTheCode() {
        ParentSession(backend.server.baseUrl())
        // the server is out of reach, so the code doesn't come
        System.setProperty("bc.server.url", "http://127.0.0.1:9/")
        ActivityScenario.launch<ShareQrCodeWithFriendActivity>(Intent(context, ShareQrCodeWithFriendActivity::class.java)).use { scenario ->
            compose.onNodeWithText(context.getString(R.string.referral_share_qr_code_save_as_image)).performClick()
            scenario.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
        }
    }
}
