/*
 * Edits an enrollment family that already exists on the server, with the childcare and family ids
 * read once from the navigation arguments. load fetches the family and fills the family and
 * familyNotes states inherited from the base class. Each parent, child or note change calls one
 * use case inside launchLoading, which drives the single loading flag. Results pass through
 * applyFamily, which on success replaces family with the returned data and then runs the sheet's
 * close callback. Edits and deletes need editingParentId or editingChildId to be set beforehand;
 * when it is null they close the sheet without any request.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.business.childcares.enrollment.GetEnrollmentFamilyUseCase
import com.ralmelor.bc.business.childcares.enrollment.UpdateEnrollmentFamilyNoteUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.CreateEnrollmentChildUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.DeleteEnrollmentChildUseCase
import com.ralmelor.bc.business.childcares.enrollment.child.UpdateEnrollmentChildUseCase
import com.ralmelor.bc.business.childcares.enrollment.parent.CreateEnrollmentParentUseCase
import com.ralmelor.bc.business.childcares.enrollment.parent.DeleteEnrollmentParentUseCase
import com.ralmelor.bc.business.childcares.enrollment.parent.UpdateEnrollmentParentUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Edits a family already stored on the server: every change is sent at once, and the family the
 * server returns replaces the one shown.
 */
@HiltViewModel
class ChildcareAdminEnrollmentFamilyEditionViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminEnrollmentFamilyEditionNav,
    private val getFamily: GetEnrollmentFamilyUseCase,
    private val createParent: CreateEnrollmentParentUseCase,
    private val updateParent: UpdateEnrollmentParentUseCase,
    private val deleteParent: DeleteEnrollmentParentUseCase,
    private val createChild: CreateEnrollmentChildUseCase,
    private val updateChild: UpdateEnrollmentChildUseCase,
    private val deleteChild: DeleteEnrollmentChildUseCase,
    private val updateNote: UpdateEnrollmentFamilyNoteUseCase,
    private val toastHandler: IToastHandler,
) : AChildcareAdminEnrollmentFamilyEdition(applicationContext),
    IChildcareAdminEnrollmentFamilyEditionViewModel {

    /**
     * A getter, so each access wraps applicationContext again; this is the context manageErrors
     * receives.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Both ids are taken from the SavedStateHandle at construction and stay fixed for the view
     * model's life.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)
    override val familyId: Long = nav.extractFamilyId(savedStateHandle)

    /**
     * One flag serves load and every change, so any running request shows the same loading state.
     */
    override val loading: MutableState<Boolean> = mutableStateOf(false)

    override fun load() {
        launchLoading(loading = loading) {
            // A null family leaves the current data and notes as they were; the note's TextRange
            // puts the cursor after its last character, for example TextRange(12) for a
            // 12-character note.
            getFamily(childcareId, familyId)?.let {
                family.value = it.toData()
                // The notes sheet edits familyNotes, so it opens on the stored note.
                familyNotes.text.value = TextFieldValue(it.note ?: "", TextRange(it.note?.length ?: 0))
            }
        }
    }

    /**
     * Shows the family the server returned and closes the sheet; a failure keeps the sheet open.
     */
    private fun Result<EnrollmentFamily>.applyFamily(close: () -> Unit) {
        // The cast below relies on manageErrors returning true only for a Success; family is
        // replaced before close runs, so the list is already updated when the sheet closes.
        if (manageErrors(context = context)) {
            @Suppress("UNCHECKED_CAST")
            family.value = (this as Success<EnrollmentFamily>).result.toData()
            close()
        }
    }

    override fun createValidatedParent(close: () -> Unit) {
        launchLoading(loading = loading) {
            // On create, the email and phone are sent as blank text when empty, while
            // saveValidatedParent sends them as null.
            createParent(childcareId, familyId, parentName.textOrBlank(), parentEmail.textOrBlank(), parentPhone.textOrBlank())
                .applyFamily(close)
        }
    }

    override fun saveValidatedParent(close: () -> Unit) {
        // return close() ends the method after closing the sheet, so no request is made without a
        // parent id.
        val id = editingParentId.value ?: return close()
        launchLoading(loading = loading) {
            updateParent(childcareId, familyId, EnrollmentParent(id, parentName.textOrBlank(), parentEmail.textOrNull(), parentPhone.textOrNull()))
                .applyFamily(close)
        }
    }

    override fun deleteParent(close: () -> Unit) {
        val id = editingParentId.value ?: return close()
        launchLoading(loading = loading) {
            deleteParent(childcareId, familyId, id).applyFamily(close)
        }
    }

    override fun createValidatedChild(close: () -> Unit) {
        launchLoading(loading = loading) {
            // Named arguments, so the order of the use case's parameters does not matter here.
            createChild(
                childcareId = childcareId,
                familyId = familyId,
                name = childName.textOrBlank(),
                status = childStatus.value.toModel(),
                notes = childNotes.textOrNull(),
                gender = childGender.value.toModel(),
                fullLegalName = childFullLegalName.textOrNull(),
                startDate = childStartDate.value,
                birthday = childBirthday.value,
                allergies = childAllergies.textOrNull(),
                bloodType = childBloodType.value.toModel(),
                mealType = childMealType.value.toModel(),
                address1 = childAddress1.textOrNull(),
                address2 = childAddress2.textOrNull(),
                address3 = childAddress3.textOrNull(),
            ).applyFamily(close)
        }
    }

    override fun saveValidatedChild(close: () -> Unit) {
        val id = editingChildId.value ?: return close()
        launchLoading(loading = loading) {
            // EnrollmentDetailedChild is built positionally, so these values must stay in its
            // constructor's order; neighbouring nullable String fields, such as the address lines,
            // would swap without any error.
            updateChild(
                childcareId,
                familyId,
                EnrollmentDetailedChild(
                    id,
                    childName.textOrBlank(),
                    childBirthday.value,
                    childStartDate.value,
                    childStatus.value.toModel(),
                    childGender.value.toModel(),
                    childBloodType.value.toModel(),
                    childMealType.value.toModel(),
                    childAddress1.textOrNull(),
                    childAddress2.textOrNull(),
                    childAddress3.textOrNull(),
                    childAllergies.textOrNull(),
                    childFullLegalName.textOrNull(),
                    childNotes.textOrNull(),
                )
            ).applyFamily(close)
        }
    }

    /**
     * The family itself stays; only the child is removed, so the family is read again.
     */
    override fun deleteChild(nav: AdminChildcareNavController, close: () -> Unit) {
        val id = editingChildId.value ?: return close()
        launchLoading(loading = loading) {
            // The delete result carries no family, so on success the family is fetched again; if
            // that fetch gives null, the old family stays on screen but the sheet still closes.
            if (deleteChild(childcareId, familyId, id).manageErrors(context = context)) {
                getFamily(childcareId, familyId)?.let { family.value = it.toData() }
                close()
            }
        }
    }

    override fun saveNotes(close: () -> Unit) {
        launchLoading(loading = loading) {
            // An empty note is sent as blank text.
            updateNote(childcareId, familyId, familyNotes.textOrBlank()).applyFamily(close)
        }
    }
}
