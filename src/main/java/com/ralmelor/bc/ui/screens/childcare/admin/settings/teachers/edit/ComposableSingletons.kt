/*
 * Provides fixed composable contents for a teacher edit screen: OK, Cancel and Save button labels,
 * a send-mail icon, a trash icon and a tinted bottom sheet drag handle. Each one is stored once as
 * a value, so callers pass the same lambda rather than building a new one. The RowScope receiver
 * on the label lambdas matches the content slot of Material buttons. None takes parameters, and
 * each reads only the current theme and string resources.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

object ComposableSingletons {

    object ChildcareTeacherEditViewKt {
        /**
         * The plain Material Text sets no color, so it takes the surrounding content color, unlike
         * lambda_2 and lambda_7.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = { Text(string(R.string.alert_dialog_ok)) }

        /**
         * Identical to lambda_7; onPrimary keeps the label readable on a primary-colored
         * container.
         */
        internal val lambda_2: @Composable RowScope.() -> Unit = {
            BCText(string(R.string.alert_dialog_ok), color = MaterialTheme.colorScheme.onPrimary)
        }

        /**
         * Identical to lambda_8; onBackground suits a button without a filled primary container.
         */
        internal val lambda_3: @Composable RowScope.() -> Unit = {
            BCText(
                string(R.string.alert_dialog_cancel),
                color = MaterialTheme.colorScheme.onBackground
            )
        }

        /**
         * The content description gives screen readers the text for the send pin code action,
         * since the icon has no visible label.
         */
        internal val lambda_4: @Composable () -> Unit = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.send_mail),
                tint = MaterialTheme.colorScheme.primary,
                contentDescription = string(
                    R.string.adminchildcare_teacher_send_pincode_desc
                )
            )
        }

        /**
         * The tertiary color overrides the drag handle's default color.
         */
        internal val lambda_5: @Composable () -> Unit = {
            BottomSheetDefaults.DragHandle(
                color = MaterialTheme.colorScheme.tertiary
            )
        }

        /**
         * The tint comes from colorRed instead of the color scheme, which sets the delete action
         * apart from the primary-tinted send icon.
         */
        internal val lambda_6: @Composable () -> Unit = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.trash),
                contentDescription = string(R.string.adminchildcare_teacher_delete),
                tint = colorRed
            )
        }

        internal val lambda_7: @Composable RowScope.() -> Unit = {
            BCText(
                string(R.string.alert_dialog_ok),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }

        internal val lambda_8: @Composable RowScope.() -> Unit = {
            BCText(
                string(R.string.alert_dialog_cancel),
                color = MaterialTheme.colorScheme.onBackground
            )
        }

        /**
         * Like lambda_1, this label sets no color and takes it from the enclosing button.
         */
        internal val lambda_9: @Composable RowScope.() -> Unit = {
            Text(
                string(R.string.adminchildcare_teacher_save),
            )
        }
    }
}
