/*
 * Builds the phone layout for the children section of the billing program editor: a summary row
 * and a bottom sheet for picking children, both drawn as extensions on IEditChildrenVM. Children
 * shows the view model's displayChildren grid and childrenError. When tapped, it opens the sheet
 * from displayChildrenBottomSheet, which hosts EditChildren. The sheet works on a list made by
 * calling copy() on each entry of children.value; EditChildren flips each entry's selected and
 * displayed state. Save runs validateChildren on that list and calls openNext only when it passes.
 * Two previews render the summary row and the sheet content from provider data.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildBlank
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildPlus
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramPreviewDataProvider
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.IChildcareAdminBillingProgramViewModel
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCBasicTextField
import com.ralmelor.bc.ui.theme.components.BCError
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.SheetConfirmHeader
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.icons.BCIcons
import com.ralmelor.bc.ui.theme.components.icons.RoundedCheckboxUnchecked

/**
 * Returns the opener made by bottomSheet: calling it with a BottomSheetState drives the sheet,
 * whose header has save, cancel and a title, and whose body is EditChildren over the given list.
 * The validate lambda short-circuits: if validateChildren(children) is false it returns false and
 * openNext is not called; if true, openNext runs and the lambda returns true. It is remembered
 * against the view model, the list and openNext, so a new list gives a new lambda.
 */
@Composable
fun IEditChildrenVM.displayChildrenBottomSheet(
    children: List<ChildcareAdminBillingChildSelection>,
    openNext: () -> Unit
): (BottomSheetState) -> Unit = bottomSheet(
    backgroundColor = MaterialTheme.colorScheme.surface,
    sheet = { sheetState ->
        SheetConfirmHeader(
            sheetState = sheetState,
            confirmText = stringResource(R.string.common_save),
            closeText = stringResource(R.string.common_cancel),
            title = stringResource(R.string.billing_program_edit_children),
            onValdidate = remember(
                key1 = this@displayChildrenBottomSheet,
                key2 = children,
                key3 = openNext
            ){{ validateChildren(children) && true.also { openNext() } }}
        )
    },
    content = {
        this@displayChildrenBottomSheet.EditChildren(children)
    }
)

/**
 * Draws the tappable children summary: a label at 3/10 of the width and the child grid at 7/10.
 * Tapping opens the selection sheet when childrenEditable is true. onEmpty is drawn in place of
 * the grid when displayChildren holds no rows, and childrenError is drawn under it either way.
 */
@Composable
fun IEditChildrenVM.Children(
    openNext: () -> Unit,
    onEmpty: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // Shared minimum height for every grid cell; it starts at 0.dp, so the first layout pass sets
    // no minimum.
    val childHeight =
        remember { mutableStateOf(0.dp) }
    // Grows the shared minimum height to the tallest child cell placed so far
    val onChildPlaced: (LayoutCoordinates) -> Unit = remember(key1 = density) {
        {
            // The placed height is in pixels and is turned into dp through the current density
            // before comparing. Writing only when it is larger means the value never shrinks, and
            // it stops changing once the tallest cell has been seen.
            if (childHeight.value < with(density) { it.size.height.toDp() }) {
                childHeight.value = with(density) { it.size.height.toDp() }
            }
        }
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = 15.dp
            )
            .background(MaterialTheme.colorScheme.background)
            .padding(10.dp),
    )
    {
        // A fresh list of copies is built on each recomposition of this row and handed to the
        // sheet, so the sheet edits those entries rather than the list held in children.
        val childrenBottomSheet =
            displayChildrenBottomSheet(children.value.map { it.copy() },openNext)
        // Keyed on the opener, so the click lambda is rebuilt whenever displayChildrenBottomSheet
        // returns a new one.
        val openChildrenSheet =
            remember(key1 = childrenBottomSheet) { { childrenBottomSheet(BottomSheetState.OPEN) } }
        BCBackgroundButton(
            onClick = openChildrenSheet,
            enabled = childrenEditable.value,
            contentPadding = PaddingValues(0.dp),
        ) {
            BCText(
                text = stringResource(id = R.string.billing_program_edit_children),
                modifier = Modifier.weight(3f),
                style = bcTextStyleDefaults(color = MaterialTheme.colorScheme.primary)
            )
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .weight(7f),
            )
            {
                // displayChildren is a list of rows, each a list of cells; an empty outer list
                // means nothing to show.
                if (displayChildren.value.isEmpty()) {
                    onEmpty()
                } else {
                    displayChildren.value.forEach {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.padding(bottom = 10.dp)
                        ) {
                            // Every cell takes an equal .33 weight share of its row and at least
                            // childHeight in height. So once a tall cell, such as a photo with a
                            // name, has been placed, shorter cells like Plus or Blank are
                            // stretched to match and the rows line up.
                            it.forEach { child ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .onPlaced(onChildPlaced)
                                        .weight(.33f)
                                        .defaultMinSize(minHeight = childHeight.value),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Child cells show a 40dp photo with a person icon as
                                    // placeholder and fallback, plus a one-line name. Plus cells
                                    // show the "more" string formatted with child.plus. Blank
                                    // cells only hold a 2dp spacer, so the row keeps its column
                                    // widths.
                                    when (child) {
                                        is ChildcareAdminBillingProgramChildChild -> {
                                            BCAsyncImage(
                                                url = child.photo,
                                                contentDescription = child.name,
                                                httpValues = this@Children,
                                                modifier = Modifier
                                                    .width(40.dp)
                                                    .height(40.dp),
                                                errorPainter = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                                                placeHolderPainter = rememberVectorPainter(image = Icons.Rounded.AccountCircle)
                                            )
                                            BCText(
                                                text = child.name,
                                                style = TextStyle(fontSize = 10.sp),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }

                                        is ChildcareAdminBillingProgramChildPlus -> {
                                            BCText(
                                                text = stringResource(
                                                    id = R.string.billing_program_edit_children_more,
                                                    child.plus
                                                ),
                                                style = TextStyle(fontSize = 10.sp),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }

                                        is ChildcareAdminBillingProgramChildBlank -> Spacer(
                                            modifier = Modifier.height(
                                                2.dp
                                            )
                                        )
                                    }
                                }

                            }
                        }
                    }
                }
                BCError(text = childrenError.value)
            }
        }
    }
}


/**
 * Sheet body: a name filter field above a scrolling list of selectable entries, drawn from the
 * given list. Filtering writes each entry's displayed flag and tapping writes its selected flag,
 * so the changes are held in the list entries themselves.
 */
@Composable
private fun IEditChildrenVM.EditChildren(children: List<ChildcareAdminBillingChildSelection>) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 10.dp,
                start = 20.dp,
                bottom = 20.dp,
                end = 20.dp
            )
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {
            // Remembered without keys, so the typed filter survives recomposition but not this
            // composable leaving the composition.
            val filterHolder =
                remember {
                    TextFieldValueHolder("")
                }
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
            )
            {
                // The change handler returns the value unchanged and only updates visibility. With
                // 3 or more characters, each entry is shown when its lowercase name contains the
                // lowercase text; typing "ANN" keeps names containing "ann" anywhere. With fewer
                // characters, every entry is shown again only when filterHolder is blank. A 1 or 2
                // character filter leaves the previous visibility as it was.
                BCBasicTextField(
                    holder = filterHolder,
                    placeholder = stringResource(R.string.billing_program_edit_children_search_by_name),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 10.dp,
                            bottom = 20.dp
                        )
                        .border(
                            width = 1.dp,
                            color = MaterialTheme.colorScheme.secondary,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    onValueChanged = remember(key1 = children) { val onChanged: (TextFieldValue) -> TextFieldValue =
                        {
                            if (it.text.length >= 3) {
                                children.forEach {child ->
                                    child.displayed.value =
                                        child.name.lowercase()
                                            .contains(it.text.lowercase())
                                }
                            } else if (filterHolder.isBlank()) {
                                // Resets visibility for the whole list, including entries hidden
                                // by an earlier 3+ character filter.
                                children.forEach {child ->
                                    child.displayed.value = true
                                }
                            }
                            it
                        }
                        onChanged },
                    endAction = {
                        IconButton(
                            onClick = remember(key1 = children) { val clear: () -> Unit = {
                                children.forEach {child ->
                                    child.displayed.value = true
                                }
                                filterHolder.clear()
                            }
                                clear },
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = null
                                )
                            }
                        )
                    }
                )
            }
            // Selected entries sort first: for selected o1 and unselected o2, false compareTo true
            // gives -1, so o1 comes first. Entries with equal selection are ordered by String
            // compareTo on the name, which is case-sensitive, so uppercase initials sort before
            // lowercase ones.
            val comparator = remember { Comparator { o1: ChildcareAdminBillingChildSelection, o2: ChildcareAdminBillingChildSelection ->
                when (val selectedComparison = o2.selected.value compareTo o1.selected.value) {
                    0 -> o1.name compareTo o2.name
                    else -> selectedComparison
                }
            } }
            // Hidden entries are skipped, then the rest are sorted again on each recomposition.
            // Toggling an entry therefore moves it between the selected group at the top and the
            // unselected group below.
            for (item in (children.filter { it.displayed.value })
                .sortedWith(comparator)) {
                // Flips the entry's selected state, which changes both its check icon and its
                // place in the sorted list.
                val onSelect = remember(key1 = item) { { item.selected.value = !item.selected.value } }
                BCBackgroundButton(
                    onClick = onSelect,
                    contentPadding = PaddingValues(
                        top = 5.dp,
                        bottom = 5.dp
                    ),
                    backgroundColor = MaterialTheme.colorScheme.surface
                )
                {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                bottom = 10.dp
                            )
                    )
                    {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                        )
                        {
                            BCAsyncImage(
                                url = item.photo,
                                contentDescription = item.name,
                                httpValues = this@EditChildren,
                                modifier = Modifier
                                    .width(40.dp)
                                    .height(40.dp),
                                errorPainter = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                                placeHolderPainter = rememberVectorPainter(image = Icons.Rounded.AccountCircle)
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            BCText(
                                text = item.name,
                                style = bcTextStyleDefaults(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // A filled check marks a selected entry and an empty rounded box an
                        // unselected one; the name doubles as the icon's content description.
                        Icon(
                            imageVector = if (item.selected.value) {
                                Icons.Filled.CheckCircle
                            } else {
                                BCIcons.RoundedCheckboxUnchecked
                            },
                            contentDescription = item.name,
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the summary row. It draws only when the provided view model has a non-null
 * program.value, and the !! requires the provider to supply data.
 */
@Preview(showSystemUi = true)
@Composable
fun ChildrenPreview(@PreviewParameter(
    provider = ChildcareAdminBillingProgramPreviewDataProvider::class
) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>) {
    ThemingPreview(
        data = data,
        component = { if (data.data!!.program.value != null) {
                data.data.Children(openNext = { }, onEmpty = { })
        }}
    )
}

/**
 * Preview of the sheet body. Like the real sheet, it passes copies of children.value, and it draws
 * nothing when the provider gives null data.
 */
@Preview(showSystemUi = true)
@Composable
fun EditChildrenPreview(@PreviewParameter(
    provider = ChildcareAdminBillingProgramPreviewDataProvider::class
) data: ThemingPreviewData<IChildcareAdminBillingProgramViewModel>) {
    ThemingPreview(
        data = data,
        component = { data.data?.run { EditChildren(children.value.map { it.copy() }) } }
    )
}
