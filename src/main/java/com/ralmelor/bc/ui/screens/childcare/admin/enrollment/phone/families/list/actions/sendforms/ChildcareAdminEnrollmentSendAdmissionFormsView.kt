/*
 * Builds the phone screen that sends admission forms for a family or child. A back-header layout
 * wraps a scaffold whose bottom bar holds the send button and whose body holds the form sections.
 * Every part reads and writes the same view model: load fills it on resume from the family, child
 * and preselected form ids, the sections edit it, and send is handed nav, familyId and childId.
 * The model's loading flag drives both the button's enabled state and a centred spinner drawn over
 * the sections.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments.FormsSelection
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments.Notes
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments.Recipient
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.fragments.Title
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Send-forms screen: the forms to send, the recipients (the family's parents, or a typed address
 * when no family is given), a title and notes; the send button sits in the bottom bar.
 */
@Composable
fun DisplayChildcareAdminEnrollmentSendAdmissionForms(
    nav: AdminChildcareNavController,
    familyId: Long?,
    childId: String?,
    selectedForms: List<Long>,
    model: IChildcareAdminEnrollmentSendAdmissionFormsViewModel,
) {
    // Reloaded on each resume, so a parent given an email in the family screen shows on return.
    OnResume(remember(model, familyId, childId, selectedForms) {{
        // The remember keys keep the same callback across recompositions and rebuild it only when
        // the model, familyId, childId or selectedForms change, so load always gets the current
        // arguments.
        model.load(familyId, childId, selectedForms)
    }})
    // While model.child.value is null, the header shows the generic send-forms title; once it is
    // set, the header shows the second part of that value.
    BackHeaderLayout(
        nav = nav,
        title = model.child.value?.second ?: stringResource(R.string.enrollment_families_send_admission_forms),
    ) { layoutPadding ->
        Scaffold(
            modifier = Modifier.padding(layoutPadding),
            contentWindowInsets = WindowInsets(0.dp),
            bottomBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Disabled while loading, so a send cannot start twice.
                    BCButtonGreen(
                        onClick = { model.send(nav, familyId, childId) },
                        enabled = !model.loading.value,
                        content = sendFormsButtonLabel,
                    )
                }
            },
        ) { padding ->
            Surface(modifier = Modifier.padding(padding).fillMaxSize()) {
                // The Box stacks its children, so the loading overlay declared after the column is
                // drawn on top of the sections.
                Box {
                    // The column scrolls so all the sections stay reachable above the fixed bottom
                    // bar, however long the list of forms is.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // The sections are composed in this order, which is also the order they
                        // appear on screen.
                        model.FormsSelection()
                        // Unlike the other sections, Recipient is a plain call that also receives
                        // nav and familyId.
                        Recipient(model, nav, familyId)
                        model.Title()
                        model.Notes()
                        // Space after the notes, so the last field does not sit flush against the
                        // bottom bar.
                        Spacer(Modifier.height(20.dp))
                    }
                    // The same flag that disables the send button also shows the overlay, so both
                    // change together.
                    if (model.loading.value) {
                        // The row fills the whole Box, so the spinner is centred over the visible
                        // area rather than over the scrolled content.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A fixed 50 by 50 dp spinner with no progress value, drawn in the
                            // primary colour on a surface-coloured track.
                            CircularProgressIndicator(
                                modifier = Modifier.height(50.dp).width(50.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surface,
                            )
                        }
                    }
                }
            }
        }
    }
}
