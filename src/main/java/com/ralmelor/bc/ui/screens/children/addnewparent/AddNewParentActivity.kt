package com.ralmelor.bc.ui.screens.children.addnewparent

import android.os.Bundle
import androidx.activity.compose.setContent
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.AppTheme

/**
 * Collects one parent or contact for a kid, with the childcare and kid taken from the launching
 * intent.
 */
class AddNewParentActivity : BCActivity() {
    private var kidId: Long = 0
    private var childcareId: Long = 0
    private val vm: IAddNewParentViewModel by lazy { AddNewParentViewModel.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var showSkip = false
        val bundle = intent.extras
        if (bundle != null) {
            kidId = bundle.getLong("kidId")
            childcareId = bundle.getLong("ccid")
            showSkip = bundle.getBoolean("showSkip")
        }
        // A missing extra reads as 0, so the active kid is used instead.
        if (0L == kidId) kidId = BCKid.getActiveKid().kidId

        setContent {
            AppTheme {
                Screen(this, vm, childcareId, kidId, showSkip)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the extra fields follow the current childcare settings.
        vm.load(childcareId, kidId)
    }
}
