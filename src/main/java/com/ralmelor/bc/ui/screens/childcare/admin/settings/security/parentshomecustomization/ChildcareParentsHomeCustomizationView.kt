/*
 * Shows an admin screen where the categories of the parents' home page can be reordered by
 * dragging and switched on or off, with a loading spinner drawn over it.
 * DisplayChildcareParentsHomeCustomization calls model.load on every resume, then draws Screen
 * and, while model.loading is true, a centered progress indicator on top of it. Screen lists
 * model.categories and routes events back to the view model: each drag step goes to moveCategory,
 * the end of a drag to saveCategories, and each switch change to checkCategory. Preview wraps the
 * screen in ThemingPreview with a preview navigation controller and a view model from
 * PreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.DragDropList
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareParentsHomeCustomization(
    controller: AdminChildcareNavController,
    model: IChildcareParentsHomeCustomizationViewModel
) {
    // Reload each time the screen resumes.
    OnResume {
        model.load()
    }
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Screen is emitted before the spinner row in the same Box, and Box stacks later children
        // above earlier ones, so the spinner covers the list while loading.
        Screen(controller, model)
        if (model.loading.value) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 14dp end padding is part of the centered child, so the 50dp circle sits 7dp
                // left of the true center: the padded child is 64dp wide and its middle falls 7dp
                // to the right of the circle's middle.
                CircularProgressIndicator(
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .height(50.dp)
                        .width(50.dp),
                    trackColor = MaterialTheme.colorScheme.surface,
                )
            }
        }
    }
}

@Composable
private fun Screen(
    controller: AdminChildcareNavController,
    model: IChildcareParentsHomeCustomizationViewModel
) {
    BackHeaderLayout(
        controller,
        title = stringResource(R.string.adminchildcare_childcare_parents_home_customization_title)
    ) {
        // padding(it) applies the content padding that BackHeaderLayout passes in. The surface
        // background is drawn inside that padding, and the 20dp top padding comes after it, so the
        // gap above the text is filled with the surface color.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(top = 20.dp)
        ) {
            Text(
                stringResource(R.string.adminchildcare_childcare_parents_home_customization_explanation),
                style = bcTextStyleDefaults(
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 18.sp,
                    color = MaterialTheme.colorScheme.secondary
                ),
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .padding(horizontal = 10.dp)
            )
            // remember(model) keeps the same bound function references across recompositions, so
            // DragDropList is not handed new callback objects each time. A different model
            // instance produces new references.
            DragDropList(
                items = model.categories.value,
                onMove = remember(model) { model::moveCategory },
                onMoveDone = remember(model) { model::saveCategories },
                modifier = Modifier.background(MaterialTheme.colorScheme.background)
            ) { element, pos, dragState ->
                Row(
                    modifier = Modifier
                        .background(
                            if (dragState == null) MaterialTheme.colorScheme.background
                            else MaterialTheme.colorScheme.primaryContainer
                        )
                        .graphicsLayer {
                            // dragState is null for a row at rest and an offset for the row being
                            // dragged. graphicsLayer translations are in pixels and move only the
                            // drawing, not the layout. With dragState 40f the row draws 50px right
                            // and 70px down.
                            translationX = if (dragState != null) 50f else 0f
                            translationY = if (dragState != null) 30f + dragState else 0f
                        }
                        .zIndex(if (dragState == null) 0f else 1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth()
                            .padding(vertical = 5.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier.padding(end = 20.dp)
                            ) {
                                // The move icon and the position number share a Box, and the
                                // number's 25dp start and 22dp top padding place it at the icon's
                                // lower right.
                                Icon(
                                    painter = painterResource(R.drawable.move),
                                    contentDescription = stringResource(R.string.adminchildcare_childcare_parents_home_customization_move_category),
                                    tint = MaterialTheme.colorScheme.primary
                                )
                                Text(
                                    "${pos + 1}",
                                    style = bcTextStyleDefaults(fontSize = 12.sp),
                                    modifier = Modifier.padding(start = 25.dp, top = 22.dp)
                                )
                            }
                            // The icon is optional. When it is null, no image is drawn and the
                            // label follows the move icon directly. When present, it is converted
                            // with asImageBitmap and fitted into a 40dp square.
                            element.icon?.let {
                                Image(
                                    bitmap = it.asImageBitmap(),
                                    contentDescription = element.label,
                                    contentScale = ContentScale.Fit,
                                    modifier = Modifier
                                        .padding(end = 20.dp)
                                        .height(40.dp)
                                        .width(40.dp)
                                )
                            }
                            Text(element.label)
                        }
                        // The switch is controlled by element.selected. A tap only calls
                        // model.checkCategory, so the toggle changes on screen only once the view
                        // model updates that value.
                        Switch(
                            checked = element.selected.value,
                            onCheckedChange = { checked ->
                                model.checkCategory(element, checked)
                            }
                        )
                    }
                }
                // The Divider is outside the translated Row, so it stays in place while its row is
                // being dragged.
                Divider()

            }
        }
    }
}

@Composable
fun Preview(
    @PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareParentsHomeCustomizationViewModel>
) {
    // data.data!! throws if the preview provider gives no view model. The screen receives a
    // preview navigation controller instead of a real one.
    ThemingPreview(data) {
        DisplayChildcareParentsHomeCustomization(
            getPreviewAdminChildcareNavController(),
            data.data!!
        )
    }
}
