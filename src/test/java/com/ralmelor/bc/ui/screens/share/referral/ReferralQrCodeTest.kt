package com.ralmelor.bc.ui.screens.share.referral

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J133: the referral page shows the user's code from the server and shares it as an image. */
@RunWith(RobolectricTestRunner::class)
class ReferralQrCodeTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun myCodeIsShownAndSharedAsAnImage() {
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

            compose.onNodeWithText(context.getString(R.string.referral_share_qr_code_share)).performClick()
            lateinit var chooser: Intent
            scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // Handed out through the app's file provider.
            assertEquals("content", image.scheme)
            assertEquals(context.packageName + ".provider", image.authority)
        }
    }
}
