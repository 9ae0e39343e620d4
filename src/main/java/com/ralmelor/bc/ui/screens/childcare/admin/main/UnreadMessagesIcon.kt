package com.ralmelor.bc.ui.screens.childcare.admin.main

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ralmelor.bc.R

/**
 * The face of the admin top bar's menu button: [icon], with the unread count drawn beside it by
 * the caller.
 */
@Composable
internal fun UnreadMessagesIcon(@DrawableRes icon: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = stringResource(R.string.childcare_admin_menu_menu)
    )
}
