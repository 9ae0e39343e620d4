package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

fun EnrollingForm.toEnrollingData(detailedForms: List<EnrollmentForm>): ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData {
    // Template ids with no matching detailed form are dropped without notice, so formsNames can be
    // shorter than formTemplateIds. Names keep the order of formTemplateIds, and a duplicated id
    // takes the first match.
    val formsNames = formTemplateIds.mapNotNull { id ->
        detailedForms.firstOrNull { it.id == id }?.name
    }
    // Branch order sets precedence: Archived beats Submitted, which beats Updated, which beats
    // Opened. A form with both an archive date and a submit date shows as Archived. Only Submitted
    // carries its submit date.
    return when {
        archiveDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Archived(
            id = id,
            parentName = name,
            children = recipient,
            formsNames = formsNames,
            sentDate = sentDate.formattedLocalDate()
        )

        submittedDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted(
            id = id,
            parentName = name,
            children = recipient,
            formsNames = formsNames,
            sentDate = sentDate.formattedLocalDate(),
            submittedDate = submittedDate.formattedLocalDate()
        )

        updateDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated(
            id = id,
            parentName = name,
            children = recipient,
            formsNames = formsNames,
            sentDate = sentDate.formattedLocalDate()
        )

        openedDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Opened(
            id = id,
            parentName = name,
            children = recipient,
            formsNames = formsNames,
            sentDate = sentDate.formattedLocalDate()
        )

        else -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.NotOpened(
            id = id,
            parentName = name,
            children = recipient,
            formsNames = formsNames,
            sentDate = sentDate.formattedLocalDate()
        )
    }
}

/**
 * This uses the localized MEDIUM style, so the text follows the formatter's default locale, not a
 * fixed pattern.
 */
private fun LocalDate.formattedLocalDate(): String =
    format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
