/*
 * Shows the administrator's account-setup checklist: a scrollable column with a title, then one
 * tappable step for each onboarding task the view model grants a privilege for, or a centered
 * spinner while onboarding data is still null. DisplaySetupAccountView asks the view model to load
 * through OnResume, reads its state values (onboarding, privilege flags, rooms,
 * displayCheckboxes), and passes each step's tap to a navigation method on that view model.
 * OnboardingStep draws one row and swaps its icon and text color when a step is done and
 * checkboxes are shown. Classroom customization either navigates directly for a single room or
 * opens a menu listing every room.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.main.home.onboardingsetup

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.colorDCAccentBlue
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplaySetupAccountView(nav: AdminChildcareNavController, vm: ISetupAccountViewModel) {

    // The nav controller goes into load. Everything below only reads the state the view model
    // exposes, and the steps render only once vm.onboarding holds a value.
    OnResume { vm.load(nav) }

    BackHeaderLayout(nav, {}) {
        // The inner padding from BackHeaderLayout is applied before size and background.
        // verticalScroll lets the list of steps grow taller than the screen.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BCTitle(
                text = stringResource(R.string.childcare_admin_home_setup_your_account),
                modifier = Modifier.padding(vertical = 20.dp),
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 32.sp
            )

            // The value is read once into a local, and both this branch and the null check further
            // down test that same local. Exactly one of the step list or the spinner is composed
            // in a given pass.
            val data = vm.onboarding.value
            if(data != null) {
                // Each step is gated by its own privilege flag, and its done state comes from the
                // matching field of data. A user without a given privilege never sees that step.
                if(vm.hasPrivilegeOnRooms.value)
                    OnboardingStep(vm, R.drawable.setup_classrooms, stringResource(R.string.childcare_admin_home_setup_classrooms), data.roomsAdded) { vm.setupClassrooms(nav) }

                if(vm.hasPrivilegeOnChildren.value)
                    OnboardingStep(vm, R.drawable.add_children, stringResource(R.string.childcare_admin_home_onboarding_add_children), data.childrenAdded) { vm.addChildren(nav) }

                if(vm.hasPrivilegeOnParents.value)
                    OnboardingStep(vm, R.drawable.invite_parents, stringResource(R.string.childcare_admin_home_onboarding_invite_parents), data.allParentsInvited) { vm.inviteParents(nav) }

                if(vm.hasPrivilegeOnSignInKiosk.value)
                    OnboardingStep(vm, R.drawable.setup_sik, stringResource(R.string.childcare_admin_home_onboarding_set_up_sign_in_kiosk), data.signInKioskUpdated) { vm.configureSignInKiosk(nav) }

                // classroom customization
                if(vm.hasPrivilegeOnRooms.value && vm.rooms.value.isNotEmpty()) {

                    // This flag decides whether the room menu is composed at all. It is remembered
                    // inside the rooms condition, so it resets if rooms become empty and this
                    // block leaves composition.
                    val expanded = remember { mutableStateOf(false) }
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        OnboardingStep(
                            vm,
                            R.drawable.customize,
                            stringResource(R.string.childcare_admin_home_customize_classrooms),
                            data.customizationDone
                        ) {
                            // With one room, a tap opens customization for that room's id at once.
                            // With three rooms, the first tap sets expanded to true and shows the
                            // menu, and a second tap on the step hides it again.
                            if (vm.rooms.value.size == 1)
                                vm.customizeApp(nav, vm.rooms.value.first().id)
                            else
                                expanded.value = !expanded.value
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {

                            if (expanded.value) {
                                // This flag starts as true every time the expanded branch enters
                                // composition, so the menu opens immediately. Dismissing or
                                // choosing an item clears both flags, which removes this branch.
                                // The next tap on the step therefore recreates it as true rather
                                // than reusing a false value.
                                val mExpanded = remember { mutableStateOf(true) }
                                Row(
                                    modifier = Modifier,
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The menu anchors to the enclosing Row, which is centered
                                    // under the customization step.
                                    DropdownMenu(
                                        expanded = mExpanded.value,
                                        onDismissRequest = {
                                            mExpanded.value = false; expanded.value = false
                                        }) {

                                        // There is one item per room in list order. Choosing an
                                        // item navigates with that room's id and closes the menu.
                                        vm.rooms.value.forEach {
                                            DropdownMenuItem(
                                                text = { Text(it.name) }, onClick = {
                                                    vm.customizeApp(nav, it.id); mExpanded.value = false; expanded.value = false
                                                })
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // teacher setup
                if(vm.hasPrivilegeOnTeachers.value) {
                    OnboardingStep(vm, R.drawable.staff_icon_svg, stringResource(R.string.childcare_admin_home_add_teachers), data.teachersAdded) {
                        vm.addTeachers(nav)
                    }
                }
            }

            if(data == null) {
                Row(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(end = 14.dp)
                            .height(50.dp)
                            .width(50.dp),
                        color = MaterialTheme.colorScheme.primary,
                        trackColor = MaterialTheme.colorScheme.surface,
                    )
                }
            }
        }
    }
}

/**
 * Draws one step as a background button holding a rounded icon tile and a bold label, followed by
 * a 5dp spacer. The model is read only for displayCheckboxes, and the tap goes straight to
 * onClick.
 */
@Composable
private fun OnboardingStep(model: ISetupAccountViewModel, iconRes: Int, text: String, done: Boolean, onClick: () -> Unit ) {

    // The outline border is added only in dark mode; in light mode the button has no border.
    BCBackgroundButton(
        onClick,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp),
        border = if(isDarkMode()) BorderStroke(1.dp, MaterialTheme.colorScheme.outline) else null,
        contentPadding = PaddingValues(5.dp),
    ) {

        Row(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The check mark appears only when checkboxes are enabled and the step is done. When
            // displayCheckboxes is false, done has no visible effect here.
            val el = if(model.displayCheckboxes.value && done) Icons.Filled.Check else ImageVector.vectorResource(iconRes)

            // Modifier order sets the tile size: the outer padding is margin outside the
            // background, and the inner 5dp on each side wraps the 25dp icon. The tile is
            // therefore 25 + 5 + 5 = 35dp square, and the icon is tinted colorDCAccentBlue.
            Icon(el, text, Modifier
                .padding(5.dp)
                .padding(end = 5.dp)
                .background(MaterialTheme.colorScheme.primaryContainer, shape = RoundedCornerShape(5.dp))
                .padding(horizontal = 5.dp, vertical = 5.dp)
                .width(25.dp)
                .height(25.dp), colorDCAccentBlue)

            // The text uses the same condition as the icon, so a finished step shows both a check
            // mark and the secondary color, while unfinished steps use onBackground.
            BCText(text = text,
                style = bcTextStyleDefaults().copy(
                    color = if(model.displayCheckboxes.value && done) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }

    // The spacer sits outside the button, adding a 5dp gap between consecutive steps.
    Spacer(modifier = Modifier.height(5.dp))
}

@Preview(showBackground = false, showSystemUi = false)
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<ISetupAccountViewModel>) {
    // ThemingPreview applies the theme variant supplied by PreviewDataProvider. The screen is then
    // drawn with a preview nav controller and the view model carried in that data, which must not
    // be null.
    ThemingPreview(data) {
        val nav = getPreviewAdminChildcareNavController()
        DisplaySetupAccountView(nav, data.data!!)
    }
}
