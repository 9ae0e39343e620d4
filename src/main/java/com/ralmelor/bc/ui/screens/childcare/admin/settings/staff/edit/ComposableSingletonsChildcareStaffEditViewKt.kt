/*
 * Holds fixed pieces of composable content for the staff edit screen as values in one object, so
 * every use passes the same lambda instance rather than building a new one. Most are RowScope
 * content for buttons: save, OK and cancel labels. The BCText labels set their colour explicitly,
 * with onPrimary for OK and onBackground for cancel, while the plain Text labels do not. The rest
 * fill plain content slots: a subscription-admin notice, a send-mail icon, a trash icon and a
 * bottom-sheet drag handle.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

/* UI components */

internal object `ComposableSingletons$ChildcareStaffEditViewKt` {

    val `lambda$77483129`: @Composable RowScope.() -> Unit = {
        Text(text = string(R.string.common_save))
    }

    val `lambda$660009652`: @Composable RowScope.() -> Unit = {
        BCText(
            text = string(R.string.common_ok),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Material3 Text without a colour falls back to the surrounding content colour, so this OK
     * label follows its container instead of forcing onPrimary like the BCText variants.
     */
    val `lambda$-70144435`: @Composable RowScope.() -> Unit = {
        Text(text = string(R.string.common_ok))
    }

    val `lambda$319262874`: @Composable RowScope.() -> Unit = {
        Text(text = string(R.string.common_ok))
    }

    val `lambda$1556732536`: @Composable RowScope.() -> Unit = {
        BCText(
            text = string(R.string.common_ok),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    val `lambda$-53786200`: @Composable RowScope.() -> Unit = {
        BCText(
            text = string(R.string.common_cancel),
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    val `lambda$315249358`: @Composable RowScope.() -> Unit = {
        BCText(
            text = string(R.string.common_ok),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    val `lambda$731998622`: @Composable RowScope.() -> Unit = {
        BCText(
            text = string(R.string.common_cancel),
            color = MaterialTheme.colorScheme.onBackground
        )
    }

    /**
     * This reads its text through stringResource directly, while the other lambdas here use the
     * string helper.
     */
    val `lambda$935116574`: @Composable () -> Unit = {
        BCText(
            text = stringResource(R.string.adminchildcare_staff_cannot_view_subscription_admin)
        )
    }

    /**
     * The content description gives screen readers a label for this icon, since it shows no text
     * of its own.
     */
    val `lambda$-1433692880`: @Composable () -> Unit = {
        Icon(
            imageVector        = ImageVector.vectorResource(R.drawable.send_mail),
            contentDescription = string(R.string.adminchildcare_staff_send_pincode_desc),
            tint               = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * This keeps the standard bottom-sheet drag handle but colours it with the scheme's tertiary
     * colour.
     */
    val `lambda$-229394941`: @Composable () -> Unit = {
        BottomSheetDefaults
            .DragHandle(color = MaterialTheme.colorScheme.tertiary)
    }

    /**
     * The icon is tinted with colorRed rather than a colour scheme entry, unlike the
     * primary-tinted send-mail icon.
     */
    val `lambda$2015622805`: @Composable () -> Unit = {
        Icon(
            imageVector        = ImageVector.vectorResource(R.drawable.trash),
            contentDescription = string(R.string.adminchildcare_staff_delete),
            tint               = colorRed
        )
    }
}
