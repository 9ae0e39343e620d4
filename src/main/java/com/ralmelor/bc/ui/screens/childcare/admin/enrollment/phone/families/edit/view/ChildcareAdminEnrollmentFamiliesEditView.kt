/*
 * Renders the family-edition screen for childcare enrollment admins as a back-header layout around
 * a vertically scrolling column. The column holds the parents, children and notes sections, each
 * drawn by an extension on the view model, in that fixed order. OnResume is handed a callback that
 * calls vm.load(), so the sections read whatever state that load leaves in the view model. The
 * shared text styles are extensions on the same view model interface, so they can only be called
 * where such a receiver is in scope.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.IChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments.Children
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments.Notes
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view.fragments.Parents
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Base body style for this screen: 15sp text on a 20sp line height.
 */
@Composable
internal fun IChildcareAdminEnrollmentFamilyEdition.textStyle(): TextStyle = bcTextStyleDefaults(fontSize = 15.sp, lineHeight = 20.sp)

/**
 * Keeps the size and line height of textStyle() and changes only the weight to SemiBold, so titles
 * and body text share one line grid.
 */
@Composable
internal fun IChildcareAdminEnrollmentFamilyEdition.titleTextStyle(): TextStyle = textStyle().copy(fontWeight = FontWeight.SemiBold)

/**
 * readOnly reaches only the parents section and nav only the children section; rightContent fills
 * the header's right slot and draws nothing by default.
 */
@Composable
fun DisplayChildcareAdminEnrollmentFamilyEdition(
    nav: AdminChildcareNavController,
    readOnly: Boolean,
    vm: IChildcareAdminEnrollmentFamilyEdition,
    rightContent: @Composable () -> Unit = {}
) {
    // remember(vm) keeps one resume callback across recompositions and builds a new one only when
    // a different view model is passed, so OnResume always calls load() on the current vm.
    OnResume(onResume = remember(vm) { { vm.load() } })

    BackHeaderLayout(
        navController = nav,
        screenTitle = {},
        rightContent = rightContent,
    ) {
        // The scroll position is remembered inside the layout content, so it survives
        // recomposition of the column.
        val scrollState = rememberScrollState()

        // it is the padding supplied by BackHeaderLayout; applying it before the size, background
        // and scroll modifiers keeps the scrolling area clear of the header.
        Column(
            Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(scrollState),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // Fixed gap above the first section.
            Spacer(Modifier.height(20.dp))

            vm.Parents(readOnly)

            vm.Children(nav)

            vm.Notes()
        }
    }
}

@Preview
@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class)
    data: ThemingPreviewData<AChildcareAdminEnrollmentFamilyEdition>,
) = ThemingPreview(data) {
    // data.data is forced non-null with !!, so a preview entry without data throws instead of
    // rendering.
    DisplayChildcareAdminEnrollmentFamilyEdition(getPreviewAdminChildcareNavController(), readOnly = false, data.data!!)
}

private val headerContent: @Composable () -> Unit = {
    Row(
        Modifier
            .fillMaxWidth(.8f)
            .background(MaterialTheme.colorScheme.background)
            .padding(
                top = 12.dp,
                bottom = 12.dp,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        BCText(
            modifier =
                Modifier.padding(
                    start = 20.dp,
                ),
            text = stringResource(R.string.enrollment_family_edition_title),
        )
    }
}

private val emptyContent: @Composable () -> Unit = {}
