/*
 * Backs the admit-child screen. load records the admission source, which is either a family child
 * or an enrollment form, then fills the child summary and the class and billing program lists,
 * each sorted by name. Selection works in two steps: the view flips an item's selecting state,
 * then selectClass or selectBillingProgram rebuilds the list so that at most that one item is
 * selected. admit validates the start date and class before calling AdmitChildUseCase, and it
 * reads the source that load stored, so load must run first.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.list.actions.admit

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.billing.programs.GetBillingProgramsUseCase
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.AdmissionSource
import com.ralmelor.bc.business.childcares.enrollment.child.AdmitChildUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.FamilyAdmissionSource
import com.ralmelor.bc.business.childcares.enrollment.child.FormAdmissionSource
import com.ralmelor.bc.business.childcares.enrollment.forms.GetEnrollingFormsUseCase
import com.ralmelor.bc.business.childcares.rooms.GetRoomsUseCase
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.ui.toAge
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import dagger.hilt.android.lifecycle.HiltViewModel

// Medium localized date, or null when there is no date.
internal fun LocalDate?.formattedLocalDate(): String? =
    this?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

@HiltViewModel
class ChildcareAdminEnrollmentAdmitChildViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    savedStateHandle: SavedStateHandle,

    nav: ScreenChildcareAdminEnrollmentAdmitChildNav,

    private val getBillingPrograms: GetBillingProgramsUseCase,
    private val getClasses: GetRoomsUseCase,
    private val getFamily: GetEnrollmentFamilyUseCase,
    private val admitChild: AdmitChildUseCase,
    private val getForms: GetEnrollingFormsUseCase,
    private val toastHandler: IToastHandler,
) : ViewModel(), IChildcareAdminEnrollmentAdmitChildViewModel {

    // Re-wrapped from the application context on every access instead of being cached; it is used
    // for string lookups and age text.
    private val context: Context get() = MyContextWrapper.wrap(applicationContext)
    // Read once from the saved navigation arguments; every use case call in this class is scoped
    // to it.
    private val childcareId = nav.extractChildCareId(savedStateHandle)
    // Set only by load, and only when load gets a family id with a child id or a form id; admit
    // requires it to be non-null.
    var source: AdmissionSource? = null

    override val loading = mutableStateOf(false)
    override val child = mutableStateOf<ChildData?>(null)
    override val classes = mutableStateOf(listOf<ClassData>())
    override val billingPrograms = mutableStateOf(listOf<BillingProgramData>())
    override val startDate = mutableStateOf<LocalDate?>(null)
    override val startDateError = mutableStateOf<String?>(null)
    override val parentInvitation = mutableStateOf(InviteParentsData.ONE_DAY_BEFORE)
    override val classesError = mutableStateOf<String?>(null)

    // Both lookups run in order, so if family, child and form ids are all given, the form source
    // replaces the family source and a form child name replaces the family child. A child or form
    // that is not found leaves the previous child value as it was.
    override fun load(familyId: Long?, childId: String?, formId: Long?) {
        launchLoading(loading) {
            // Settings child
            if (familyId != null && childId != null) {
                source = FamilyAdmissionSource(familyId, childId)
                getFamily(childcareId, familyId)?.let { family ->
                    child.value = family.children.firstOrNull { it.id == childId }?.let {
                        // The age text is null when the child has no date of birth.
                        ChildData(it.name, it.dateOfBirth?.toAge(context))
                    }
                }
            }
            if (formId != null) {
                source = FormAdmissionSource(formId)
                // Only the first form with a matching id is used, and a form without a child name
                // sets no child.
                getForms(childcareId).firstOrNull { it.id == formId }?.let { form ->
                    form.childName?.let { name ->
                        child.value = ChildData(name, null)
                    }
                }
            }

            // Settings class and billing program
            val classes = getClasses(childcareId).first().orEmpty()
            // Only the first emission of the rooms flow is taken, and a null list becomes empty;
            // every item starts unselected and the list is sorted by name.
            this@ChildcareAdminEnrollmentAdmitChildViewModel.classes.value = classes.map { ClassData(it.id, it.name) }.sortedBy { it.name }
            val billingPrograms = getBillingPrograms(childcareId)
            this@ChildcareAdminEnrollmentAdmitChildViewModel.billingPrograms.value =
                billingPrograms.map { BillingProgramData(it.id, it.name) }.sortedBy { it.name }
        }
    }

    // Both error messages are cleared and then checked separately, so a missing date and a missing
    // class can show at the same time; the use case runs only when neither check fails.
    override fun admit(nav: AdminChildcareNavController) {
        startDateError.value = null
        classesError.value = null
        var error = false
        if (startDate.value == null) {
            startDateError.value =
                context.getString(R.string.enrollment_families_admit_child_error_start_date_mandatory)
            error = true
        }
        if (classes.value.none { it.selected }) {
            classesError.value =
                context.getString(R.string.enrollment_families_admit_child_error_classroom_mandatory)
            error = true
        }
        if (!error) {
            launchLoading(loading) {
                // The first selected class is sent; the billing program is optional and is sent as
                // null when none is selected.
                admitChild(
                    childcareId = childcareId,
                    admissionSource = source!!,
                    startDate = startDate.value!!,
                    classroomId = classes.value.first { it.selected }.id,
                    billingProgramId = billingPrograms.value.firstOrNull { it.selected }?.id,
                    parentNotificationInDays = when (parentInvitation.value) {
                        // Each invitation choice maps to the day count passed as
                        // parentNotificationInDays: 0, 1, 2 or 7, and -1 for MANUAL.
                        InviteParentsData.NOW -> 0
                        InviteParentsData.ONE_DAY_BEFORE -> 1
                        InviteParentsData.TWO_DAYS_BEFORE -> 2
                        InviteParentsData.SEVEN_DAYS_BEFORE -> 7
                        InviteParentsData.MANUAL -> -1
                    },
                ).onSuccess {
                    // Child admitted
                    toastHandler.show(context.getString(R.string.enrollment_families_child_admitted))
                    // Runs only on success: show a toast, then leave the screen; failures go to
                    // manageErrors with the wrapped context.
                    nav.popBackStack()
                }.manageErrors(context = context)
            }
        }
    }

    // Reads the class that the view marked as selecting, then rebuilds every item with fresh state
    // so that only that class is selected. Example: with classes 1 and 2, where the view set 2 to
    // selecting, class 1 ends up unselected, class 2 selected, and the class error is cleared. If
    // no class is marked, all classes become unselected and the error stays. Always returns true.
    override fun selectClass(): Boolean {
        // Retrieve the potential class that the user is changing the selection for
        val selectingClass = classes.value.firstOrNull { it.selecting.value }
        // If there is one and it's selected, remove the error message
        if (selectingClass != null) {
            classesError.value = null
        }
        // Select the new class and remove selection for all others
        classes.value = classes.value.map {
            it.copy(
                selected = selectingClass != null && it.id == selectingClass.id,
                selecting = mutableStateOf(selectingClass != null && it.id == selectingClass.id),
            )
        }
        return true
    }

    override fun selectParentInvitation(invitation: InviteParentsData) {
        parentInvitation.value = invitation
    }

    // Works like selectClass, reading the choice from the items' selecting flags; if no program is
    // marked, every program ends up unselected, which admit sends as no billing program.
    override fun selectBillingProgram(program: BillingProgramData) {
        // Select the program being selected and remove selection for all others
        val selectingBillingProgram = billingPrograms.value.firstOrNull { it.selecting.value }
        billingPrograms.value = billingPrograms.value.map {
            it.copy(
                selecting = mutableStateOf(selectingBillingProgram != null && it.id == selectingBillingProgram.id),
                selected = selectingBillingProgram != null && it.id == selectingBillingProgram.id,
            )
        }
    }

    data class ChildData(val name: String, val age: String?)
    // selected is the committed choice that admit checks; selecting is per-item state the view
    // toggles before selectClass commits it, and it starts equal to selected.
    data class ClassData(
        val id: Long,
        val name: String,
        val selected: Boolean = false,
        val selecting: MutableState<Boolean> = mutableStateOf(selected),
    )

    data class BillingProgramData(
        val id: Long,
        val name: String,
        val selected: Boolean = false,
        val selecting: MutableState<Boolean> = mutableStateOf(selected),
    )

    // label is the string resource shown for each choice; admit turns each constant into a day
    // count.
    enum class InviteParentsData(@StringRes val label: Int) {
        NOW(R.string.enrollment_families_admit_child_invite_parents_now),
        ONE_DAY_BEFORE(R.string.enrollment_families_admit_child_invite_parents_one_day),
        TWO_DAYS_BEFORE(R.string.enrollment_families_admit_child_invite_parents_two_days),
        SEVEN_DAYS_BEFORE(R.string.enrollment_families_admit_child_invite_parents_seven_days),
        MANUAL(R.string.enrollment_families_admit_child_invite_parents_manual),
    }
}
