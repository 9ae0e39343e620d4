/*
 * Holds nine prebuilt composable lambdas for the teacher edit screen: OK, cancel and save labels,
 * a send-pincode icon, a delete icon and a bottom-sheet drag handle. Each one is wrapped by
 * composableLambdaInstance once, when the object is first accessed, so every caller shares the
 * same instance instead of building a new lambda on each recomposition. The Function3 values take
 * a RowScope receiver and fit row-based content slots. The Function2 values need no scope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.colorRed
import com.ralmelor.bc.ui.theme.components.BCText

// Shared composable lambdas (button labels, icons, drag handle) used by the teacher edit view.
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$ChildcareTeacherEditViewKt` {
    /**
     * Uses plain Text with no color, so it takes whatever content color the surrounding slot
     * provides. The Composer and Int parameters in the type are passed in by the Compose runtime,
     * not by callers.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            995316116,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = string(R.string.alert_dialog_ok),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Uses BCText colored onPrimary, which suits a slot drawn on the primary color. Its content
     * and color are the same as lambda_7.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1075345097,
            false,
            @Composable fun RowScope.() {
                BCText(
                    text = string(R.string.alert_dialog_ok),
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Cancel label colored onBackground, with the same content as lambda_8, so the two look the
     * same wherever they are used.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -2138686170,
            false,
            @Composable fun RowScope.() {
                BCText(
                    text = string(R.string.alert_dialog_cancel),
                    color = MaterialTheme.colorScheme.onBackground,
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Send-mail icon tinted with the primary color. Its contentDescription lets accessibility
     * services announce the pincode-sending action.
     */
    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1923837581,
            false,
            @Composable fun() {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.send_mail),
                    contentDescription = string(R.string.adminchildcare_teacher_send_pincode_desc),
                    tint = MaterialTheme.colorScheme.primary,
                )
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * Bottom-sheet drag handle recolored to the tertiary scheme color.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -508326157,
            false,
            @Composable fun() {
                BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.tertiary)
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * Trash icon tinted with colorRed from the app theme rather than a color-scheme role, with a
     * delete description for accessibility.
     */
    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            419075602,
            false,
            @Composable fun() {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.trash),
                    contentDescription = string(R.string.adminchildcare_teacher_delete),
                    tint = colorRed,
                )
            },
        ) as Function2<Composer, Int, Unit>

    /**
     * Second cancel label, matching lambda_3 in text and onBackground color.
     */
    internal val lambda_8: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1157746750,
            false,
            @Composable fun RowScope.() {
                BCText(
                    text = string(R.string.alert_dialog_cancel),
                    color = MaterialTheme.colorScheme.onBackground,
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Second OK label, matching lambda_2 in text and onPrimary color.
     */
    internal val lambda_7: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            263066701,
            false,
            @Composable fun RowScope.() {
                BCText(
                    text = string(R.string.alert_dialog_ok),
                    color = MaterialTheme.colorScheme.onPrimary,
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Save label drawn as plain Text. Like lambda_1, it takes the content color of the slot it is
     * placed in.
     */
    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -454346443,
            false,
            @Composable fun RowScope.() {
                Text(
                    text = string(R.string.adminchildcare_teacher_save),
                )
            },
        ) as Function3<RowScope, Composer, Int, Unit>
}
