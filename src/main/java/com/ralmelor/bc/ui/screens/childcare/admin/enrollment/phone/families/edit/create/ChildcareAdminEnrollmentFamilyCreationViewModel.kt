/*
 * Collects a new enrollment family as an in-memory draft and then submits it in a single creation
 * request. Parents, children and notes are added, replaced or removed in the inherited `family`
 * state, and each edit finishes by calling the supplied `close` callback even when no draft
 * exists. `load` must run first, because every edit method silently skips its change while
 * `family` is null. `saveFamily` checks that the draft has at least one parent and one child, maps
 * the UI records to the business models, and runs the use case inside `launchLoading`. When
 * `manageErrors` accepts the result, it replaces this screen with the edition screen for the new
 * family.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.create

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.enrollment.CreateFamilyUseCase
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.update.ScreenChildcareAdminEnrollmentFamilyEditionNav
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject

/**
 * Hilt builds this view model with the application context, the saved state it reads the childcare
 * id from, the screen's navigation helper and the family creation use case.
 */
@HiltViewModel
class ChildcareAdminEnrollmentFamilyCreationViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    savedStateHandle: SavedStateHandle,

    nav: ScreenChildcareAdminEnrollmentFamilyCreationNav,
    private val createFamily: CreateFamilyUseCase,
) : AChildcareAdminEnrollmentFamilyEdition(applicationContext),
    IChildcareAdminEnrollmentFamilyCreationViewModel {
    // =============================================================================================
    // region Variables
    // =============================================================================================
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Read once at construction, so every `createFamily` call made by this instance targets the
     * same childcare.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    /**
     * Passed to `launchLoading` in `saveFamily` so the UI can reflect that the creation request is
     * in flight.
     */
    override val loading: MutableState<Boolean> = mutableStateOf(false)
    // endregion


    // =============================================================================================
    // region Initialise
    // =============================================================================================
    override fun load() {
        // Starts an empty draft, with no parents, no children and blank notes, so the create, save
        // and delete methods below have a non-null family to copy.
        family.value = AChildcareAdminEnrollmentFamilyEdition.FamilyData(
            parents = emptyList(),
            children = emptyList(),
            notes = "",
        )
    }

    override fun createValidatedParent(close: () -> Unit) {
        // If `load` has not run yet, the form values are dropped, but `close` is still called.
        family.value?.let {
            // The `copy` on the data class appends to a new list instead of changing the old one,
            // so the state holder sees a different value and observers recompose.
            family.value = it.copy(
                parents = it.parents + AChildcareAdminEnrollmentFamilyEdition.ParentData(
                    id = UUID.randomUUID().toString(),
                    name = parentName.textOrBlank(),
                    email = parentEmail.textOrBlank(),
                    phone = parentPhone.textOrNull(),
                )
            )
        }

        // Runs whether or not the draft existed, so the dialog or sheet always closes.
        close()
    }

    override fun createValidatedChild(close: () -> Unit) {
        // Mirrors `createValidatedParent`, but builds a child from the child form fields.
        family.value?.let {
            family.value = it.copy(
                children = it.children + AChildcareAdminEnrollmentFamilyEdition.ChildData(
                    id = UUID.randomUUID().toString(),
                    name = childName.textOrBlank(),
                    notes = childNotes.textOrNull(),
                    bloodType = childBloodType.value,
                    startDate = childStartDate.value,
                    allergies = childAllergies.textOrNull(),
                    mealType = childMealType.value,
                    gender = childGender.value,
                    birthday = childBirthday.value,
                    status = childStatus.value ?: EnrollmentStatusData.PROSPECT,
                    legalName = childFullLegalName.textOrNull(),
                    addressLine1 = childAddress1.textOrNull(),
                    addressLine2 = childAddress2.textOrNull(),
                    addressLine3 = childAddress3.textOrNull(),
                )
            )
        }

        close()
    }

    override fun deleteParent(close: () -> Unit) {
        // Needs both a selected parent id and an existing draft, otherwise nothing is removed. An
        // id that matches no parent leaves the list unchanged.
        editingParentId.value?.let { id ->
            family.value?.let {
                family.value = it.copy(
                    parents = family.value?.parents?.filter { it.id != id } ?: emptyList(),
                )
            }
        }

        close()
    }

    /**
     * The navigation controller is not used here. Removal works the same way as `deleteParent`,
     * filtering by `editingChildId`.
     */
    override fun deleteChild(nav: AdminChildcareNavController, close: () -> Unit) {
        editingChildId.value?.let { id ->
            family.value?.let {
                family.value = it.copy(
                    children = family.value?.children?.filter { it.id != id } ?: emptyList(),
                )
            }
        }

        close()
    }

    override fun saveValidatedParent(close: () -> Unit) {
        // The entry whose id equals `editingParentId` is rebuilt from the current form fields.
        // Every other parent passes through unchanged, so the list keeps its length and order.
        editingParentId.value?.let { id ->
            family.value?.let {
                family.value = it.copy(
                    parents = family.value?.parents?.map {
                        if (it.id == id) {
                            // The rebuilt parent receives a new random UUID rather than keeping
                            // `id`.
                            AChildcareAdminEnrollmentFamilyEdition.ParentData(
                                id = UUID.randomUUID().toString(),
                                name = parentName.textOrBlank(),
                                email = parentEmail.textOrBlank(),
                                phone = parentPhone.textOrNull(),
                            )
                        } else {
                            it
                        }
                    } ?: emptyList(),
                )
            }
        }

        close()
    }

    override fun saveValidatedChild(close: () -> Unit) {
        // Same replace-by-id pass as `saveValidatedParent`, applied to children and using the
        // PROSPECT default for a missing status.
        editingChildId.value?.let { id ->
            family.value?.let {
                family.value = it.copy(
                    children = family.value?.children?.map {
                        if (it.id == id) {
                            AChildcareAdminEnrollmentFamilyEdition.ChildData(
                                id = UUID.randomUUID().toString(),
                                name = childName.textOrBlank(),
                                notes = childNotes.textOrNull(),
                                bloodType = childBloodType.value,
                                startDate = childStartDate.value,
                                allergies = childAllergies.textOrNull(),
                                mealType = childMealType.value,
                                gender = childGender.value,
                                birthday = childBirthday.value,
                                status = childStatus.value ?: EnrollmentStatusData.PROSPECT,
                                legalName = childFullLegalName.textOrNull(),
                                addressLine1 = childAddress1.textOrNull(),
                                addressLine2 = childAddress2.textOrNull(),
                                addressLine3 = childAddress3.textOrNull(),
                            )
                        } else {
                            it
                        }
                    } ?: emptyList(),
                )
            }
        }

        close()
    }

    override fun saveNotes(close: () -> Unit) {
        // Uses `textOrNull` for `familyNotes`, so the draft's notes can become null even though
        // `load` starts them as an empty string.
        family.value?.let {
            family.value = it.copy(
                notes = familyNotes.textOrNull(),
            )
        }

        close()
    }

    override fun saveFamily(nav: AdminChildcareNavController) {
        // Clears old messages first, so a problem fixed since the last attempt no longer shows.
        parentsError.value = null
        childrenError.value = null

        family.value?.let {
            // Both checks always run, so a draft with no parents and no children shows both errors
            // at once rather than only the first.
            var error = false
            if (it.parents.isEmpty()) {
                parentsError.value = context.getString(R.string.enrollment_families_edition_error_parent_mandatory)
                error = true
            }

            if (it.children.isEmpty()) {
                childrenError.value = context.getString(R.string.enrollment_families_edition_error_child_mandatory)
                error = true
            }

            // The use case is only called when both lists are non-empty. If `family` is null,
            // nothing is validated or sent.
            if (!error) {
                // The request runs inside `launchLoading`, which is given the `loading` state. The
                // draft captured as `it` is what gets sent, even if the state changes later.
                launchLoading(loading = loading) {
                    val createFamilyResult = createFamily(
                        childcareId = childcareId,
                        parents = it.parents.map { parent ->
                            EnrollmentParent(
                                parent.id,
                                parent.name,
                                parent.email,
                                parent.phone,
                            )
                        },
                        children = it.children.map { child ->
                            EnrollmentDetailedChild(
                                child.id,
                                child.name,
                                child.birthday,
                                child.startDate,
                                when (child.status) {
                                    // Each UI status maps to the business status of the same
                                    // meaning. The only difference in naming is WAITLISTED, which
                                    // becomes WAITLIST.
                                    EnrollmentStatusData.PROSPECT -> EnrollmentStatus.PROSPECT
                                    EnrollmentStatusData.WAITLISTED -> EnrollmentStatus.WAITLIST
                                    EnrollmentStatusData.TOURED -> EnrollmentStatus.TOURED
                                    EnrollmentStatusData.APPLIED -> EnrollmentStatus.APPLIED
                                    EnrollmentStatusData.ENROLLING -> EnrollmentStatus.ENROLLING
                                    EnrollmentStatusData.ADMITTED -> EnrollmentStatus.ADMITTED
                                    EnrollmentStatusData.ARCHIVED -> EnrollmentStatus.ARCHIVED
                                },
                                when(child.gender) {
                                    // Gender, blood type and meal type are optional, so null stays
                                    // null, and each set value maps one to one. For example,
                                    // ABNEGATIVE becomes AB_MINUS.
                                    null -> null
                                    AChildcareAdminEnrollmentFamilyEdition.Gender.MALE -> com.ralmelor.bc.business.childcares.model.Gender.MALE
                                    AChildcareAdminEnrollmentFamilyEdition.Gender.FEMALE -> com.ralmelor.bc.business.childcares.model.Gender.FEMALE
                                },
                                when(child.bloodType) {
                                    null -> null
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.OPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.O_PLUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.ONEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.O_MINUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.APOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.A_PLUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.ANEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.A_MINUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.BPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.B_PLUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.BNEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.B_MINUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.ABPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.AB_PLUS
                                    AChildcareAdminEnrollmentFamilyEdition.BloodType.ABNEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.AB_MINUS
                                },
                                when(child.mealType) {
                                    null -> null
                                    AChildcareAdminEnrollmentFamilyEdition.MealType.NOT_ENROLLED -> com.ralmelor.bc.business.childcares.model.MealType.NOT_ENROLLED
                                    AChildcareAdminEnrollmentFamilyEdition.MealType.FREE -> com.ralmelor.bc.business.childcares.model.MealType.FREE
                                    AChildcareAdminEnrollmentFamilyEdition.MealType.REDUCED -> com.ralmelor.bc.business.childcares.model.MealType.REDUCED
                                    AChildcareAdminEnrollmentFamilyEdition.MealType.PAID -> com.ralmelor.bc.business.childcares.model.MealType.PAID
                                },
                                child.addressLine1,
                                child.addressLine2,
                                child.addressLine3,
                                child.allergies,
                                child.legalName,
                                child.notes,
                            )
                        },
                        notes = it.notes,
                    )

                    // `manageErrors` receives the wrapped context and decides whether the flow
                    // continues. Navigation happens only when it returns true.
                    if (createFamilyResult.manageErrors(context = context)) {
                        // This screen is popped before the edition screen is pushed, so going back
                        // from the new family does not return to the creation form.
                        nav.popBackStack()
                        // The result is cast to `Success<EnrollmentFamily>` to read the id of the
                        // created family, which opens the edition screen for that family in the
                        // same childcare.
                        @Suppress("UNCHECKED_CAST")
                        ScreenChildcareAdminEnrollmentFamilyEditionNav.gotoEnrollmentFamilyEdition(
                            nav = nav,
                            childcareId = childcareId,
                            familyId = (createFamilyResult as Success<EnrollmentFamily>).result.id,
                        )
                    }
                }
            }
        }
    }
    // endregion
}
