/*
 * Keeps each fixed piece of composable content for the room login screen as a reusable lambda: two
 * cancel labels, two save labels, a label for continuing with a different mail, and a confirmation
 * text.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText

internal object `ComposableSingletons$RoomsChangeMeanOfLoginViewKt` {
    internal val `lambda$-1604423500`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.common_cancel))
    }

    /**
     * Save label drawn in the theme's inverseOnSurface color, unlike the save label further down,
     * which keeps the default Text color.
     */
    internal val `lambda$1297544587`: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.common_save),
            color = MaterialTheme.colorScheme.inverseOnSurface
        )
    }

    internal val `lambda$385673253`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.adminchildcare_room_mean_of_login_use_different_mail_continue),
        )
    }

    internal val `lambda$-882214059`: @Composable RowScope.() -> Unit = {
        BCText(stringResource(R.string.common_cancel))
    }

    /**
     * Takes no RowScope receiver, so it can go where plain composable content is expected rather
     * than a row of button content.
     */
    internal val `lambda$-980226033`: @Composable () -> Unit = {
        BCText(stringResource(R.string.adminchildcare_room_mean_of_login_use_different_mail_confirmation))
    }

    internal val `lambda$1912434791`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.common_save),
        )
    }
}
