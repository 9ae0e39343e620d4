package com.ralmelor.bc.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsChildcareRegisterCompleteActivityKt {
    // Preview content of the registration complete screen
    val preview: @Composable () -> Unit = {
        Screen(ChildcareRegisterCompleteActivity())
    }

    // Label of the "Next" button
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.Next))
    }
}
