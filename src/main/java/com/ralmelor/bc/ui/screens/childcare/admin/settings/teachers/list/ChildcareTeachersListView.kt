/*
 * Shows an admin screen listing a childcare's teachers, with a button to add a teacher and one
 * tappable row per teacher. The view model supplies the teacher list, the childcare id and the
 * HTTP values used to load pictures, and the screen asks it to reload teachers through OnResume.
 * The add button and every row both go to the same teacher edit screen through
 * ScreenChildcareTeacherEditNav.goToTeacher, differing only in the id they pass.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.BCNavController
import com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit.ScreenChildcareTeacherEditNav
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayChildcareTeachersListView(nav: BCNavController, vm: IAdminTeachersListViewModel) {

    // Loading is started from OnResume rather than at composition, so the list can be fetched
    // again each time that hook runs, for instance after coming back from the edit screen.
    OnResume {
        vm.loadTeachers()
    }
    
    BackHeaderLayout(nav, string(R.string.adminchildcare_teacherlist_title)) { paddingValues ->

        Column(
            Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            // The add button passes the fixed value -20 where each row passes teacher.id, so the
            // edit screen is opened without an existing teacher's id.
            BCButton(
                onClick = {ScreenChildcareTeacherEditNav.goToTeacher(nav, vm.childcareId, -20)},
                modifier = Modifier.padding(start = 20.dp)
            ) {
                BCText(text = stringResource(id = R.string.adminchildcare_teacherlist_addteacher_button))
            }

            Spacer(modifier = Modifier.height(24.dp))

            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
            ) {
                // Rows are built from vm.teachers.value in list order, and an empty list leaves
                // only the add button and spacer above an empty LazyColumn.
                items(vm.teachers.value) { teacher ->

                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {

                        // The whole row is one button, so a tap on the picture, the name or the
                        // contact line opens that teacher's edit screen.
                        BCButtonNoBackground(
                            onClick = {ScreenChildcareTeacherEditNav.goToTeacher(nav, vm.childcareId, teacher.id)},
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Start)
                        ) {

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The view model is passed as httpValues, so picture requests use
                                // the view model's values, and the same AccountCircle icon is
                                // shown while loading and on failure.
                                BCAsyncImage(
                                    url = teacher.pictureUri,
                                    format = teacher.name,
                                    httpValues = vm,
                                    placeHolder = rememberVectorPainter(image = Icons.Rounded.AccountCircle),
                                    failed = rememberVectorPainter(image = Icons.Rounded.AccountCircle))

                                Spacer(modifier = Modifier.width(10.dp))

                                Column(modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start) {

                                    BCText(
                                        text = teacher.name
                                    )

                                    // The contact line is shown only when the email or the phone
                                    // is non-blank, so a teacher with both null or blank shows
                                    // just the name.
                                    if (!teacher.email.isNullOrBlank() || !teacher.phoneNumber.isNullOrBlank()) {

                                        // With an email present, SpaceBetween puts the email on
                                        // the left and the phone on the right; with email null,
                                        // End moves a lone phone number to the right edge, e.g. no
                                        // email and one phone number gives a right-aligned number.
                                        val justifyCenter = if (teacher.email != null) Arrangement.SpaceBetween else Arrangement.End
                                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = justifyCenter, verticalAlignment = Alignment.Top) {

                                            teacher.email?.let { _ ->
                                                BCText(
                                                    text = teacher.email,
                                                    fontSize = 14.sp,
                                                    textDecoration = TextDecoration.Underline,
                                                    color = MaterialTheme.colorScheme.secondary
                                                )
                                            }

                                            // Phone text is plain at 14sp, unlike the underlined
                                            // secondary-coloured email, and it is drawn whenever
                                            // the phone is non-null.
                                            teacher.phoneNumber?.let { _ ->
                                                BCText(
                                                    text = teacher.phoneNumber,
                                                    fontSize = 14.sp
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The divider sits inside the items block after each row's Column, so every
                    // teacher, the last one included, is followed by a full-width line.
                    Divider(modifier = Modifier
                        .fillMaxWidth())
                }
            }
        }
    }
}

@Preview
@Composable
internal fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAdminTeachersListViewModel>) = ThemingPreview(data) {
    // A NavHostController is built from the preview context and wrapped in a BCNavController with
    // four empty lambdas, so navigation calls in the preview do nothing visible.
    val context = LocalContext.current
    val navController = NavHostController(context)
    val nav = BCNavController(navController, {}, {}, {}, {})
    // data.data is force-unwrapped, so a provider entry without a view model makes the preview
    // throw.
    DisplayChildcareTeachersListView(nav = nav, vm = data.data!!)
}
