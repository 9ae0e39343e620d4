/*
 * Holds fixed composable lambdas that draw the labels for a kid option menu and its dialog
 * buttons, each reading a string resource inside a RowScope, the receiver that Row-based slots
 * such as Material buttons give their content. Most labels use BCText with the default BC text
 * style copied to SemiBold. Action labels take the theme's primary color and cancel labels the
 * secondary one. The save and OK labels use plain Material Text instead. Since the object is
 * created once, every caller gets the same lambda instances, while the strings and colors are
 * resolved at each composition and so follow the current locale and theme.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults

/**
 * Composable lambdas shared by the kid option menu.
 */
object ComposableSingletonsKidOptionMenu {
    /**
     * Emits nothing. It fits a slot that needs a composable but should show no content.
     */
    val kidOptionMenuEmpty: @Composable () -> Unit = {}
    /**
     * The secondary color sets cancel apart from the primary-colored actions. The text and style
     * match cancelButton, so a change to one needs the same change to the other.
     */
    val cancelSecondaryItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.common_cancel),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    /**
     * Same string and style as closeButton and closeItem2, so a restyle of the close label must
     * touch all three.
     */
    val closeItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_close),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }

    val editProfileItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_edit_profile),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    val addAbsenceItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_add_absence),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    val addOneTimeChargeItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_add_one_time_charge),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    val summaryItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_summary),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    val graphsItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_graphs),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    val timelineItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_timeline),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }

    /**
     * Reads a resource key named outside the home_kid_option_menu group used by the other items,
     * so renaming that group does not cover it.
     */
    val photoBrowseItem: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.photoBrowse),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }

    val closeButton: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_close),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }

    /**
     * Plain Text sets no style, so color and typography come from the enclosing component, such as
     * the content color a Material button provides. saveButton2 renders the same content.
     */
    val saveButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }
    val saveButton2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_save))
    }
    val cancelButton: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.common_cancel),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
    /**
     * Like the save labels, it takes its look from the surrounding component. okButton2 renders
     * identical content.
     */
    val okButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_ok))
    }
    val okButton2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_ok))
    }
    /**
     * Duplicates closeItem, so keep the two in step when changing the close label.
     */
    val closeItem2: @Composable RowScope.() -> Unit = {
        BCText(
            text = stringResource(R.string.home_kid_option_menu_close),
            style = bcTextStyleDefaults().copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
