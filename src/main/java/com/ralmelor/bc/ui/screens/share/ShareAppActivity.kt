/*
 * Shows a share-the-app screen for the active user, but sends guests to an account-creation screen
 * first. onCreate reads the active user, registers a result launcher whose callback re-reads the
 * user and closes this screen if they are still a guest, and launches it for guests before setting
 * the Compose content. The content is an image, a heading, a line of text and a button that opens
 * the main share panel. Other code opens this screen through the Context extension in the
 * companion object.
 */
package com.ralmelor.bc.ui.screens.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.login.CreateAccountActivity
import com.ralmelor.bc.ui.screens.share.mainpanel.ShareAppMainPanelActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout

class ShareAppActivity : BCActivity() {
    /**
     * Active user as last read; when null, both guest checks are skipped and the screen stays
     * open.
     */
    private var user: BCUser? = null
    /**
     * Registered in onCreate because result launchers must be registered before the activity is
     * started.
     */
    private var createAccountAction: ActivityResultLauncher<Void?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = BCUser.getActiveUser()

        // The contract ignores input and output: createIntent always targets CreateAccountActivity
        // and parseResult returns null, so the callback reacts to the return itself and never to
        // the result code.
        createAccountAction = registerForActivityResult(object : ActivityResultContract<Void?, Void?>() {
            override fun createIntent(context: Context, input: Void?): Intent {
                return Intent(this@ShareAppActivity, CreateAccountActivity::class.java)
            }
            override fun parseResult(resultCode: Int, result: Intent?): Void? = null
        }) {
            // Leave if the user is still a guest after the account screen
            user = BCUser.getActiveUser()
            // The user is read again so that a change made on the account screen is seen; a guest
            // who backed out leaves this screen too.
            if (user != null && user!!.isGuest) {
                finish()
            }
        }

        // Guests must create an account before sharing
        if (user != null && user!!.isGuest) {
            // Content is still set below, so this screen is built behind the account screen and is
            // shown only if the callback does not finish it.
            createAccountAction?.launch(null)
        }

        setContent { BC_AppTheme { Display() } }
    }

    @Composable
    private fun Display() {
        BackHeaderActivityLayout(this@ShareAppActivity) { padding ->
            Box(modifier = Modifier.padding(padding)) {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.share),
                        contentDescription = string(R.string.share_app_card_home_background)
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                    BCTitle(
                        text = string(R.string.share_app_heading), fontSize = 35.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    BCText(string(R.string.share_app_hook_sub))
                    Spacer(modifier = Modifier.height(16.dp))
                    // The button calls the extension from ShareAppMainPanelActivity's companion
                    // with this activity as receiver, so that activity is started from here.
                    BCButtonGreen(
                        onClick = { with(ShareAppMainPanelActivity) { this@ShareAppActivity.startGiftCardHomeActivity() } },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        BCText(string(R.string.share_app_button))
                    }
                }
            }
        }
    }
    companion object {
        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if an instance is already in the task, the activities
         * above it are closed instead of stacking another copy on top.
         */
        @JvmStatic fun Context.startShareApplicationActivity() {
            startActivity(Intent(this, ShareAppActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
