/*
 * Renders the childcare admin's billing settings menu, and refreshes the view model through
 * vm.load() whenever the screen resumes. Once the view model holds at least one childcare, a
 * column lists buttons that open the branding, charge library, payment, tax and notifications
 * settings screens, plus bank account settings when the view model's showBankAccount flag is set.
 * Every button looks up the currently selected childcare when it is clicked and passes that
 * childcare's id to its navigation helper. When there is more than one childcare, the dropdown
 * shown above the buttons decides which childcare each settings screen opens for. A preview
 * function renders the same composable with themed sample view models.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.isDarkMode
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.AdminMainScreenTitle
import com.ralmelor.bc.ui.screens.childcare.admin.billing.ChildcareAdminBillingLayout
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount.ScreenChildcareAdminBillingSettingsBankAccountNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.branding.ScreenChildcareAdminBillingSettingsBrandingNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.chargelibrary.ScreenChildcareAdminBillingSettingsChargeLibraryNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.notifications.ScreenChildcareAdminBillingSettingsNotificationsNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ScreenChildcareAdminBillingSettingsPaymentNav
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.tax.ScreenChildcareAdminBillingSettingsTaxNav
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.ChildcareDropdown
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton

/**
 * Builds the menu from three view model states: childcares, each entry's selected flag and
 * showBankAccount. Because these are read as .value during composition, a change after load()
 * makes the affected parts redraw.
 */
@Composable
fun DisplayChildcareAdminBillingSettings(nav: AdminChildcareNavController, vm : IChildcareAdminBillingSettingsViewModel) {
    // load() sits in the OnResume block instead of the composable body, because a direct call in
    // the body would run again on every recomposition.
    OnResume {
        vm.load()
    }

    // The shared billing layout supplies the surrounding frame, and the admin title is passed in
    // as its title slot.
    ChildcareAdminBillingLayout(nav, vm, title = {
        AdminMainScreenTitle(vm)
    }) {
        // While childcares is empty, for example before load() has filled it, the layout shows no
        // content at all, so no button can be clicked against an empty list.
        if (vm.childcares.value.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The dropdown is shown only when there is a choice to make. With exactly one
                // childcare it is hidden, and the buttons use whichever entry has selected set.
                // With two or more, the dropdown's selection drives every button below it.
                if(vm.childcares.value.size > 1) {
                    ChildcareDropdown(
                        vm,
                        modifier = Modifier
                            .padding(20.dp)
                            .let {
                                // Outline the dropdown only in dark mode
                                if (isDarkMode()) it.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(5.dp)) else it
                            }.background(MaterialTheme.colorScheme.background),
                        style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onBackground),
                        textAlign = TextAlign.Start
                    )
                }


                // Adds a fixed 20dp gap between the dropdown area and the first button, whether or
                // not the dropdown is shown.
                Spacer(modifier = Modifier.height(20.dp))


                // The lookup runs inside onClick rather than during composition, so the id always
                // reflects the selection at the moment of the tap. first returns the earliest
                // entry whose selected value is true, so each handler depends on at least one
                // entry being selected.
                BCBackgroundButton(
                    onClick = {
                        val childcare = vm.childcares.value.first { it.selected.value }
                        ScreenChildcareAdminBillingSettingsBrandingNav.gotoChildcareBillingBrandingSettings(
                            nav,
                            childcareId = childcare.id
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Branding")
                }

                // Dividers go only between buttons, so the list has no leading or trailing line.
                Divider()

                // This and the remaining buttons follow the same pattern as Branding and differ
                // only in which navigation helper receives the selected childcare's id.
                BCBackgroundButton(
                    onClick = {
                        val childcare = vm.childcares.value.first { it.selected.value }
                        ScreenChildcareAdminBillingSettingsChargeLibraryNav.gotoChildcareBillingChargeLibrarySettings(
                            nav,
                            childcareId = childcare.id
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Charge Library")
                }

                Divider()

                BCBackgroundButton(
                    onClick = {
                        val childcare = vm.childcares.value.first { it.selected.value }
                        ScreenChildcareAdminBillingSettingsPaymentNav.gotoChildcareBillingPaymentSettings(
                            nav,
                            childcareId = childcare.id
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Payment")
                }

                Divider()

                BCBackgroundButton(
                    onClick = {
                        val childcare = vm.childcares.value.first { it.selected.value }
                        ScreenChildcareAdminBillingSettingsTaxNav.gotoChildcareBillingTaxSettings(
                            nav,
                            childcareId = childcare.id
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Tax")
                }

                Divider()

                BCBackgroundButton(
                    onClick = {
                        val childcare = vm.childcares.value.first { it.selected.value }
                        ScreenChildcareAdminBillingSettingsNotificationsNav.gotoChildcareBillingNotificationsSettings(
                            nav,
                            childcareId = childcare.id
                        )
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Notifications")
                }

                // The bank account entry and the divider before it share one branch. When
                // showBankAccount is false, both are left out, so Notifications ends the list with
                // no trailing divider.
                if (vm.showBankAccount.value) {
                    Divider()

                    BCBackgroundButton(
                        onClick = {
                            val childcare = vm.childcares.value.first { it.selected.value }
                            ScreenChildcareAdminBillingSettingsBankAccountNav.gotoChildcareBillingBankAccountSettings(
                                nav,
                                childcareId = childcare.id
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Bank Account")
                    }
                }

            }
        }
    }
}


/**
 * Renders the screen with the preview nav controller for each data set from PreviewDataProvider,
 * wrapped in ThemingPreview.
 */
@Composable
@Preview
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsViewModel>) {
    ThemingPreview(data) {
        // data.data!! requires every preview entry from the provider to carry a non-null view
        // model, or the preview fails when it renders.
        DisplayChildcareAdminBillingSettings(
            previewAdminChildcareNavController,
            data.data!!
        )
    }
}
