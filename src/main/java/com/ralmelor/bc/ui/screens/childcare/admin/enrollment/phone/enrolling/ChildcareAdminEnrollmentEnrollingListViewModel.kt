/*
 * Backs an admin screen that lists the enrollment forms sent to families for one childcare, and
 * turns each fetched form into a row tagged with its status that draws its own badge. The view
 * model fetches the accessible childcares once and refetches the forms on every load. It sorts the
 * forms and resolves their template ids to names through the mapping extension at the bottom.
 * Delete, archive and add-to-waitlist run in viewModelScope and reload the list on success before
 * calling back and showing a toast. Choosing another childcare updates the dropdown selection and
 * the inherited id flow, then calls the inherited load().
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.enrolling

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcaresUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.AddEnrollingFormToWaitlistUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.ArchiveEnrollingFormUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.DeleteEnrollingFormUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollmentFormsUseCase
import com.ralmelor.bc.business.childcares.enrollment.forms.ResendEnrollmentFormUseCase
import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.ui.screens.childcare.admin.AChildcareAdminLayoutViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.ChildcareAdminMenuScreen
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.ChildcareAdminEnrollmentFamiliesListViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.components.BCGreenLabel
import com.ralmelor.bc.ui.theme.components.BCLabel
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.ui.theme.invoiceArchived
import com.ralmelor.bc.ui.theme.invoiceArchivedContainer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The screen's childcare id is read from the saved navigation arguments by nav and passed to the
 * base layout view model. The context, childcareId, childcareIdFlow, load() and manageErrors used
 * below are not declared in this class.
 */
@HiltViewModel
class ChildcareAdminEnrollmentEnrollingListViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    private val savedStateHandle: SavedStateHandle,
    private val nav: ScreenChildcareAdminEnrollmentEnrollingListNav,
    private val getChildCares: GetChildcaresUseCase,
    userPrivileges: GetUserPrivilegesUseCase,
    private val getEnrollmentForms: GetEnrollmentFormsUseCase,
    private val getEnrollingForms: GetEnrollingFormsUseCase,
    private val resendForm: ResendEnrollmentFormUseCase,
    private val deleteForm: DeleteEnrollingFormUseCase,
    private val archiveForm: ArchiveEnrollingFormUseCase,
    private val addChildToWaitlist: AddEnrollingFormToWaitlistUseCase,
    private val toast: IToastHandler,
    signInKioskConfiguration: SIKGetSignInKioskUseCase,
) : AChildcareAdminLayoutViewModel(
    applicationContext = applicationContext,
    screen = ChildcareAdminMenuScreen.ENROLLMENT_ENROLLING,
    userPrivileges = userPrivileges,
    signInKioskConfiguration = signInKioskConfiguration,
    childcareId = nav.extractChildCareId(savedStateHandle = savedStateHandle),
), IChildcareAdminEnrollmentEnrollingListViewModel {

    /**
     * Holds the dropdown entries. It stays empty until loadChildcares runs, and loadAsync checks
     * for that emptiness to decide whether to fetch them.
     */
    override val childcares: MutableState<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(emptyList())
    /**
     * A null value means the forms have not been loaded yet, which is different from an empty
     * result list.
     */
    override val forms: MutableState<List<EnrollingData>?> = mutableStateOf(null)

    /**
     * Childcares are fetched only while the dropdown is empty, but forms are refetched on every
     * call. Repeated loads therefore refresh the list without rebuilding the dropdown or resetting
     * its selection states.
     */
    override suspend fun loadAsync() {
        if (childcares.value.isEmpty()) {
            loadChildcares()
        }
        loadForms()
    }

    /**
     * Unlike the other actions, resend passes no childcareId and does not reload the list. The
     * toast and the callback run only on success, and the result then goes to manageErrors.
     */
    override fun resend(formId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            resendForm(formId)
                .onSuccess {
                    toast.show(context.getString(R.string.enrollment_enrolling_actions_form_sent))
                    onSuccess()
                }
                .manageErrors(context = context)
        }
    }

    override fun delete(formId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // A false result from manageErrors ends the coroutine, so a failed delete triggers no
            // reload, no callback and no toast.
            if (!deleteForm(childcareId, formId).manageErrors(context = context)) return@launch
            // The list is reloaded before onSuccess runs, so forms already reflects the deletion
            // when the callback fires.
            loadForms()
            onSuccess()
            toast.show(context.getString(R.string.enrollment_enrolling_actions_form_deleted))
        }
    }

    override fun archive(formId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Follows the same sequence as delete: stop on a false manageErrors result, otherwise
            // refresh the list, then call back, then show the toast.
            if (!archiveForm(childcareId, formId).manageErrors(context = context)) return@launch
            loadForms()
            onSuccess()
            toast.show(context.getString(R.string.enrollment_enrolling_actions_form_archived))
        }
    }

    override fun addToWaitlist(formId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Follows the same sequence for moving a form's child to the waitlist, and the list is
            // refreshed before the callback sees it.
            if (!addChildToWaitlist(childcareId, formId).manageErrors(context = context)) return@launch
            loadForms()
            onSuccess()
            toast.show(context.getString(R.string.enrollment_enrolling_actions_child_added_to_waitlist))
        }
    }

    /**
     * Fetches the forms for the current childcareId and sorts them. It then fetches the enrollment
     * form templates once and maps each form to a row whose form names come from that template
     * list.
     */
    private suspend fun loadForms() {
        // Archived forms go last; otherwise newest sent first, and on the same day submitted forms first
        val newForms = getEnrollingForms(childcareId).sortedWith { form1, form2 ->
            when {
                // Two archived forms compare as equal, and sortedWith is stable, so archived forms
                // keep the order in which the use case returned them.
                form1.archiveDate != null -> if (form2.archiveDate != null) 0 else 1
                // Here only form2 is archived, so -1 keeps form1 ahead. In the same-day branch
                // below, Boolean ordering puts false before true: if form1 is submitted and form2
                // is not, false.compareTo(true) is -1, so form1 comes first.
                form2.archiveDate != null -> -1
                // Same calendar day: submitted forms go first, and two forms in the same state
                // keep their order. Forms sent on different days sort newest first, so one
                // sent on the 5th precedes one sent on the 3rd.
                form1.sentDate.atStartOfDay().compareTo(form2.sentDate.atStartOfDay()) == 0 -> (form2.submittedDate != null).compareTo(form1.submittedDate != null)
                else -> form2.sentDate.compareTo(form1.sentDate)
            }
        }
        // The templates are fetched after sorting and only once per load, and every form looks up
        // its template names in this single list.
        val enrollmentForms = getEnrollmentForms(childcareId)
        forms.value = newForms.map { it.toEnrollingData(enrollmentForms) }
    }

    private suspend fun loadChildcares() {
        // first() takes only the first emission of the childcare flow, and orEmpty turns a null
        // result into an empty dropdown. The entries are then ordered by name.
        childcares.value = getChildCares(Privilege.ACCESS_ENROLLMENT).first().orEmpty()
            .sortedBy { it.name }
            .map {
                // Each entry gets its own mutable selected flag, which is true only when its id
                // matches the screen's childcareId.
                ChildcareAdminEnrollmentFamiliesListViewModel.Childcare(
                    id = it.id,
                    name = it.name,
                    selected = mutableStateOf(it.id == childcareId),
                )
            }
        // If the current childcareId is among the accessible childcares, its id is pushed to
        // childcareIdFlow. If no entry matches, the flow keeps its previous value.
        childcares.value.find { profile -> profile.selected.value }?.let { profile ->
            childcareIdFlow.value = profile.id
        }
    }

    override fun selectChildcare(childcare: IChildcareDropdownViewModel.ViewChildcare) {
        // Every entry's flag is rewritten, so only entries whose id equals the chosen one remain
        // selected.
        childcares.value.forEach { it.selected.value = childcare.id == it.id }
        childcareIdFlow.value = childcare.id
        // The new id is written to childcareIdFlow before load() is called.
        load()
    }

    /**
     * Each row represents one enrolling form. The variant encodes the form's status, and its dates
     * arrive preformatted as display strings; every variant draws its own status badge through
     * Label.
     */
    sealed interface EnrollingData {
        val id: Long
        val name: String
        val recipients: List<String>
        val forms: List<String>
        val sent: String

        data class NotOpened(
            override val id: Long,
            override val name: String,
            override val recipients: List<String>,
            override val forms: List<String>,
            override val sent: String,
        ) : EnrollingData {
            @Composable
            override fun Label() {
                BCLabel(
                    stringResource(R.string.enrollment_enrolling_form_status_not_opened),
                    backgroundColor = MaterialTheme.colorScheme.surface,
                    color = MaterialTheme.colorScheme.secondary,
                )
            }
        }

        data class Opened(
            override val id: Long,
            override val name: String,
            override val recipients: List<String>,
            override val forms: List<String>,
            override val sent: String,
        ) : EnrollingData {
            @Composable
            override fun Label() {
                BCLabel(
                    stringResource(R.string.enrollment_enrolling_form_status_opened),
                    color = MaterialTheme.colorScheme.primary,
                    backgroundColor = MaterialTheme.colorScheme.primaryContainer,
                )
            }
        }

        data class Updated(
            override val id: Long,
            override val name: String,
            override val recipients: List<String>,
            override val forms: List<String>,
            override val sent: String,
        ) : EnrollingData {
            @Composable
            override fun Label() {
                BCLabel(
                    stringResource(R.string.enrollment_enrolling_form_status_updated),
                    color = MaterialTheme.colorScheme.onBackground,
                    backgroundColor = MaterialTheme.colorScheme.background,
                )
            }
        }

        /**
         * This is the only variant that carries a second date, the formatted day the form was
         * submitted.
         */
        data class Submitted(
            override val id: Long,
            override val name: String,
            override val recipients: List<String>,
            override val forms: List<String>,
            override val sent: String,
            val submitted: String,
        ) : EnrollingData {
            @Composable
            override fun Label() {
                BCGreenLabel(stringResource(R.string.enrollment_enrolling_form_status_submitted))
            }
        }

        /**
         * This variant is chosen for any form that has an archive date, whatever its other dates
         * are.
         */
        data class Archived(
            override val id: Long,
            override val name: String,
            override val recipients: List<String>,
            override val forms: List<String>,
            override val sent: String,
        ) : EnrollingData {
            @Composable
            override fun Label() {
                BCLabel(
                    stringResource(R.string.enrollment_enrolling_form_status_archived),
                    backgroundColor = invoiceArchivedContainer,
                    color = invoiceArchived,
                )
            }
        }

        /**
         * Label is composable, so each variant's badge reads theme colors and string resources at
         * composition time.
         */
        @Composable
        fun Label()
    }
}

/**
 * Maps a fetched form to its row variant. Template ids with no match in detailedForms are dropped,
 * so the names follow the order of formTemplateIds but can be fewer.
 */
fun EnrollingForm.toEnrollingData(detailedForms: List<EnrollmentForm>): ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData {
    val formsNames = formTemplateIds.mapNotNull { id ->
        detailedForms.firstOrNull { it.id == id }?.name
    }
    // The checks run archive, then submitted, updated and opened, and the first non-null date
    // decides the variant. For example, a form with both openedDate and submittedDate becomes
    // Submitted, and a submitted form that also has an archiveDate becomes Archived.
    return when {
        archiveDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Archived(
            id = id,
            name = name,
            recipients = recipient,
            forms = formsNames,
            sent = sentDate.formattedLocalDate()
        )

        submittedDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Submitted(
            id = id,
            name = name,
            recipients = recipient,
            forms = formsNames,
            sent = sentDate.formattedLocalDate(),
            submitted = submittedDate.formattedLocalDate()
        )

        updateDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Updated(
            id = id,
            name = name,
            recipients = recipient,
            forms = formsNames,
            sent = sentDate.formattedLocalDate()
        )

        openedDate != null -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.Opened(
            id = id,
            name = name,
            recipients = recipient,
            forms = formsNames,
            sent = sentDate.formattedLocalDate()
        )

        else -> ChildcareAdminEnrollmentEnrollingListViewModel.EnrollingData.NotOpened(
            id = id,
            name = name,
            recipients = recipient,
            forms = formsNames,
            sent = sentDate.formattedLocalDate()
        )
    }
}

/**
 * Formats the date in the localized MEDIUM style of the default locale, so the same date reads
 * differently depending on the device language.
 */
private fun LocalDate.formattedLocalDate(): String =
    format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
