/*
 * Builds the bottom sheet of actions for one child row in the admin families list, as an extension
 * on IEnrollmentChildActionsHolder. Three buttons only navigate through nav with childcareId and
 * the row's ids. Two buttons call the handler from IoC inside scope and act in callbacks once the
 * work finishes. The archive button is hidden for children already archived, and a successful
 * archive closes the sheet before updating the child through markChildArchived.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.IoC
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ScreenChildcareAdminEnrollmentFamilyEditionNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit.ScreenChildcareAdminEnrollmentAdmitChildNav
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.sendforms.ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.ToText
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.writeMail

/**
 * Returns whatever bottomSheet returns; its content lambda receives sheet, which is called with a
 * BottomSheetState to close the sheet after a successful archive. parentId picks the family, and
 * childId picks the child within it.
 */
@Composable
fun IEnrollmentChildActionsHolder.childActions(
    nav: AdminChildcareNavController,
    parentId: Long,
    childStatus: EnrollmentStatusData,
    childId: String,
    childName: String
) = bottomSheet(backgroundColor = MaterialTheme.colorScheme.background) { sheet ->
    val context = LocalContext.current
    // Handler for the two actions that do work instead of navigating. It is obtained from IoC with
    // the current Android context, which writeMail also uses below.
    val childActionsHandler = IoC.childActionsHandler(context)

    // Buttons stack top to bottom and left-aligned on the same background colour as the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        BCButtonNoBackground({
            // gotoEnrollmentFamilyEdition belongs to the screen's companion, which this with block
            // brings into scope.
            with(ScreenChildcareAdminEnrollmentFamilyEditionNav) {
                // Passes only the family's ids and not childId, because this opens the family
                // record as a whole.
                gotoEnrollmentFamilyEdition(
                    nav,
                    childcareId,
                    parentId
                )
            }
        }) {
            "Fiche Famille".ToText(
                fontSize = dimensionResource(R.dimen.large_rectangle_button_label_size),
                textAlign = TextAlign.Start,
                horizontalAlignment = Alignment.Start,
            )
        }

        // Every status except ARCHIVED shows the archive button, so an archived child never gets
        // archived twice from here.
        if (childStatus != EnrollmentStatusData.ARCHIVED) {
            // Each spacer sits before its button, so the 5 dp gaps stay even whether or not the
            // archive button is shown.
            Spacer(modifier = Modifier.height(5.dp))

            BCButtonNoBackground({
                // Only onSuccess is given, so on failure the sheet stays open and the child is not
                // marked. On success the sheet closes first, then markChildArchived updates the
                // child by childId.
                childActionsHandler
                    .archive(childcareId, parentId, childId, scope, onSuccess = {
                        sheet(BottomSheetState.CLOSE)
                        markChildArchived(childId)
                    })
            }) {
                "Archiver".ToText(
                    fontSize = dimensionResource(R.dimen.large_rectangle_button_label_size),
                    textAlign = TextAlign.Start,
                    horizontalAlignment = Alignment.Start,
                )
            }
        }

        Spacer(modifier = Modifier.height(5.dp))
        BCButtonNoBackground({
            // Unlike the family edition button, this and the admission route also carry childId,
            // because they act on a single child.
            ScreenChildcareAdminEnrollmentSendAdmissionFormsNav
                .gotoEnrollmentSendAdmissionForms(nav, childcareId, parentId, childId)
        }) {
            "Envoyer Formulaire".ToText(
                fontSize = dimensionResource(R.dimen.large_rectangle_button_label_size),
                textAlign = TextAlign.Start,
                horizontalAlignment = Alignment.Start,
            )
        }

        Spacer(modifier = Modifier.height(5.dp))
        BCButtonNoBackground({
            ScreenChildcareAdminEnrollmentAdmitChildNav.gotoEnrollmentAdmitChild(
                nav,
                childcareId,
                parentId,
                childId
            )
        }) {
            "Admission".ToText(
                fontSize = dimensionResource(R.dimen.large_rectangle_button_label_size),
                textAlign = TextAlign.Start,
                horizontalAlignment = Alignment.Start,
            )
        }

        Spacer(modifier = Modifier.height(5.dp))
        BCButtonNoBackground({
            // The addresses are loaded asynchronously in scope for the parent. The mail composer
            // opens only when the callback delivers them, with an empty string as the last
            // argument.
            childActionsHandler.getEmails(childcareId, parentId, scope) { emails ->
                writeMail(context, emails, "")
            }
        }) {
            "Ecrire un email".ToText(
                fontSize = dimensionResource(R.dimen.large_rectangle_button_label_size),
                textAlign = TextAlign.Start,
                horizontalAlignment = Alignment.Start,
            )
        }
    }
}
