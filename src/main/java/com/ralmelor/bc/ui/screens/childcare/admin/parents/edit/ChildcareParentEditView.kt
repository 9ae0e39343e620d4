/*
 * Shows one childcare parent's details on an admin screen, reading them from an
 * IChildcareParentViewModel. The screen asks the view model to load the parent through OnResume
 * and draws its card only once vm.parent.value is non-null. The photo, name and children list are
 * always drawn. The email, phone and PIN rows each appear only when that field is present, and
 * each is followed by a divider. A preview function wraps the screen in ThemingPreview, with a
 * navigation controller whose four callbacks do nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.parents.edit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.AutoSizeText
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareParentView(
    nav: BCNavController,
    vm: IChildcareParentViewModel
) {
    // loadParent is handed to OnResume rather than called in the composable body, where it would
    // run again on every recomposition.
    OnResume { vm.loadParent() }

    BackHeaderLayout(
        nav,
        string(R.string.adminchildcare_parent_title)
    ) {
        // padding(it) comes first, so the space reserved by BackHeaderLayout lies outside the
        // surface background. The later 20.dp padding then insets the content inside that
        // background.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While the parent is null, the column stays empty and no placeholder or loading
            // indicator is drawn.
            vm.parent.value?.let { parent ->
                // Only outline the card in dark mode
                val cardBorder = if (isDarkMode()) BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                else null

                Card(
                    Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                    border = cardBorder,
                ) {
                    Column(
                        modifier = Modifier.padding(10.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The view model itself is passed as auth for the image request. The
                            // same AccountCircle painter fills both trailing painter slots, so
                            // either fallback shows that icon.
                            BCAsyncImage(
                                url = parent.photo.toString(),
                                contentDescription = string(R.string.adminchildcare_parent_photo_desc),
                                auth = vm,
                                modifier = Modifier
                                    .width(100.dp)
                                    .height(100.dp),
                                rememberVectorPainter(Icons.Rounded.AccountCircle),
                                rememberVectorPainter(Icons.Rounded.AccountCircle)
                            )
                            BCText(parent.name)
                        }
                        // This row has 30.dp of top padding, against 10.dp on the later rows,
                        // which separates it from the photo row. The address goes through
                        // AutoSizeText, so a long one is sized to fit instead of using plain
                        // BCText.
                        parent.email?.let { email ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 30.dp)
                                    .padding(bottom = 10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                BCText(
                                    stringResource(R.string.adminchildcare_parent_email),
                                    modifier = Modifier.padding(end = 5.dp)
                                )
                                AutoSizeText(email)
                            }
                            Divider()
                        }

                        // Present only when phone is non-null. The label and the number sit at
                        // opposite ends because of SpaceBetween.
                        parent.phone?.let { phone ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp)
                                    .padding(bottom = 10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                BCText(stringResource(R.string.adminchildcare_parent_phone))
                                BCText(phone)
                            }
                            Divider()
                        }
                        // The PIN is drawn as a BCLabel in the theme's primary colours, which sets
                        // it apart from the plain text values above it.
                        parent.pinCode?.let { pinCode ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp)
                                    .padding(bottom = 10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                AutoSizeText(stringResource(R.string.adminchildcare_parent_pin_code))
                                BCLabel(
                                    text = pinCode,
                                    backgroundColor = MaterialTheme.colorScheme.primaryContainer,
                                    contentColor = MaterialTheme.colorScheme.primary
                                )
                            }
                            Divider()
                        }
                        // Unlike the rows above, this row starts at the left and has no divider
                        // after it. The nested column fills the remaining width and aligns End,
                        // which pushes the children's names to the right edge.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp)
                                .padding(bottom = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            BCText(stringResource(R.string.adminchildcare_parent_children))
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalAlignment = Alignment.End
                            ) {
                                // Each entry in kids gets its own line with 10.dp bottom padding,
                                // so three kids produce three stacked lines. An empty list leaves
                                // only the heading.
                                parent.kids.forEach { kid ->
                                    AutoSizeText(kid, modifier = Modifier.padding(bottom = 10.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Takes its view-model data from PreviewDataProvider, wrapped in ThemingPreviewData.
 */
@Composable
fun Preview(
    @PreviewParameter(provider = PreviewDataProvider::class)
    data: ThemingPreviewData<IChildcareParentViewModel>
) {
    ThemingPreview(
        data
    ) {
        val context = LocalContext.current
        // The controller wraps a fresh NavHostController built from the local context. Four empty
        // lambdas mean that any navigation triggered in the preview has no effect.
        val nav = BCNavController(
            NavHostController(context),
            {},
            {},
            {},
            {}
        )
        // data.data!! throws if the provider supplies an entry without a view model.
        DisplayChildcareParentView(
            nav,
            data.data!!
        )
    }
}
