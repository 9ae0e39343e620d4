package com.ralmelor.bc.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

class ChildcareRegisterCompleteActivity : BCActivity() {
    var showRegisterKid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If composing the screen throws, the error is logged and login opens in a new task that
        // clears this one.
        runCatching {
            setContent {
                DC_AppTheme {
                    Screen(this@ChildcareRegisterCompleteActivity)
                }
            }
        }.onFailure {
            BCUtils.log(Level.SEVERE, it.stackTraceToString())
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        // With no extras or no such key, showRegisterKid stays false.
        val bundle = getIntent().extras
        if (bundle != null) {
            showRegisterKid = bundle.getBoolean("showRegisterKid")
        }

        // Runs even after a composition failure sent the user to login.
        BCPreferences.updateUserFromServer()
    }
}
