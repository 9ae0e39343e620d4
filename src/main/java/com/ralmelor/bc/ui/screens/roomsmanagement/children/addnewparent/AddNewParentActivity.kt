package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.ralmelor.bc.ui.BCActivity::class)
class AddNewParentActivity : Hilt_AddNewParentActivity() {
    private val vm: IAddNewParentViewModel by viewModels<AddNewParentViewModel>()

    private var kidId: Long = 0
    private var childcareId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var skip = false
        intent.extras?.let {
            // A missing key yields 0, which the active-kid fallback below replaces; a missing
            // "ccid" stays 0.
            kidId = it.getLong("kidId")
            childcareId = it.getLong("ccid")
            skip = it.getBoolean("showSkip")
        }
        // Fall back to the currently active kid when none was passed in
        if (kidId == 0L) kidId = BCKid.getActiveKid().kidId
        setContent {
            AppTheme {
                Screen(this, vm, childcareId, kidId, skip)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and again on every return to the foreground, so the data is reloaded
        // each time the screen is shown.
        vm.load(childcareId, kidId)
    }

}
