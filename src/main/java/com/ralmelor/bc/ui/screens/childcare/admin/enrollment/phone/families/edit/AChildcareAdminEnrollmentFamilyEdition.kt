/*
 * Holds the editable form state for one family's parents and children as Compose mutable state and
 * text holders that the UI binds to. startEditParent and startEditChild load a given parent or
 * child, or blank values when given null, into those fields. The create and save entry points then
 * validate the fields and, only when validation passes, hand control and the close callback to
 * abstract hooks that subclasses implement. Validation writes error text and error flags into the
 * same holders. Extension functions convert the business model's family and enums into this
 * screen's data classes and enums, and convert the screen enums back.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.isValidEmail
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.toEnrollmentStatusData
import com.ralmelor.bc.utils.MyContextWrapper
import org.threeten.bp.LocalDate

/**
 * Subclasses supply the four validated hooks. Every property and interface method here is final
 * except saveParent, so saveParent is the only entry point a subclass can replace.
 */
abstract class AChildcareAdminEnrollmentFamilyEdition(
    protected val applicationContext: Context,
) : ViewModel(), IChildcareAdminEnrollmentFamilyEdition {

    /**
     * The getter wraps applicationContext again on every read, so each getString call during
     * validation goes through a newly wrapped context rather than a cached one.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    // region Properties
    final override val editingParentId = mutableStateOf<String?>(null)

    /**
     * Filled by startEditParent and checked by validateParent. Name and email are validated, but
     * phone is only cleared and refilled, never flagged.
     */
    final override val parentName = TextFieldValueHolder()

    final override val parentEmail = TextFieldValueHolder()

    final override val parentPhone = TextFieldValueHolder()

    /**
     * startEditChild sets this to the child's id, or to null, and does so only after every child
     * field has been filled.
     */
    final override val editingChildId =  mutableStateOf<String?>(null)

    final override val familyNotes = TextFieldValueHolder()

    /**
     * This is the only child text field that validateChild checks.
     */
    final override val childName = TextFieldValueHolder()

    final override val childFullLegalName = TextFieldValueHolder()

    final override val childAddress1 = TextFieldValueHolder()

    final override val childAddress2 = TextFieldValueHolder()

    final override val childAddress3 = TextFieldValueHolder()

    final override val childAllergies = TextFieldValueHolder()

    final override val childNotes = TextFieldValueHolder()

    /**
     * The child's gender, blood type, dates, status and meal type are plain state copied straight
     * from ChildData. They are not cleared separately; they become null when startEditChild
     * receives null.
     */
    final override val childGender =  mutableStateOf<Gender?>(null)

    final override val childBloodType =  mutableStateOf<BloodType?>(null)

    final override val childStartDate = mutableStateOf<LocalDate?>(null)

    final override val childBirthday = mutableStateOf<LocalDate?>(null)

    /**
     * This stays nullable even though ChildData.status is not, and EnrollmentStatusData?.toModel
     * turns a null here into PROSPECT.
     */
    final override val childStatus =  mutableStateOf<EnrollmentStatusData?>(null)

    final override val childMealType =  mutableStateOf<MealType?>(null)

    /**
     * startEditParent and startEditChild reset these section-level errors to null, and nothing in
     * this class sets them to a message.
     */
    final override val parentsError =  mutableStateOf<String?>(null)

    final override val childrenError =  mutableStateOf<String?>(null)

    final override val family =  mutableStateOf<FamilyData?>(null)

    // endregion Properties

    // region Interface
    final override fun startEditParent(parent: ParentData?) {

        // Clears the section error before loading, so an error left from the previous parent does
        // not carry over.
        this.parentsError.value = null

        // The holders are cleared before new text is written. The text is then overwritten in
        // every case, with an empty string when parent is null.
        this.parentName.clear()
        this.parentEmail.clear()
        this.parentPhone.clear()

        this.editingParentId.value = parent?.id

        // The selection is a collapsed range at the end of the text, which puts the cursor after
        // the last character. For example, the name "Ana" gives TextRange(3), and a null name
        // gives TextRange(0).
        this.parentName.text.value =
            TextFieldValue(text = parent?.name ?: "", selection = TextRange(parent?.name?.length ?: 0))

        this.parentEmail.text.value =
            TextFieldValue(text = parent?.email ?: "", selection = TextRange(parent?.email?.length ?: 0))

        this.parentPhone.text.value =
            TextFieldValue(text = parent?.phone ?: "", selection = TextRange(parent?.phone?.length ?: 0))
    }

    /**
     * Unlike startEditParent, this writes the text holders only inside child?.let. For a null
     * child they keep whatever clear() left in them.
     */
    final override fun startEditChild(child: ChildData?) {

        this.childrenError.value = null

        this.childName.clear()
        this.childFullLegalName.clear()
        this.childAddress1.clear()
        this.childAddress2.clear()
        this.childAddress3.clear()
        this.childAllergies.clear()
        this.childNotes.clear()

        // These fields take the child's values directly, so a null child sets every one of them,
        // status included, to null.
        this.childGender.value = child?.gender
        this.childBloodType.value = child?.bloodType
        this.childStartDate.value = child?.startDate
        this.childBirthday.value = child?.birthday
        this.childStatus.value = child?.status
        this.childMealType.value = child?.mealType

        child?.let {

            // ChildData.name is non-null, so it needs no fallback. The other fields fall back to
            // an empty string and a cursor at 0.
            this.childName.text.value =
                TextFieldValue(text = child.name, selection = TextRange(child.name.length))

            this.childFullLegalName.text.value =
                TextFieldValue(text = child.legalName ?: "", selection = TextRange(child.legalName?.length ?: 0))

            this.childAddress1.text.value =
                TextFieldValue(text = child.addressLine1 ?: "", selection = TextRange(child.addressLine1?.length ?: 0))

            this.childAddress2.text.value =
                TextFieldValue(text = child.addressLine2 ?: "", selection = TextRange(child.addressLine2?.length ?: 0))

            this.childAddress3.text.value =
                TextFieldValue(text = child.addressLine3 ?: "", selection = TextRange(child.addressLine3?.length ?: 0))

            this.childAllergies.text.value =
                TextFieldValue(text = child.allergies ?: "", selection = TextRange(child.allergies?.length ?: 0))

            this.childNotes.text.value =
                TextFieldValue(text = child.notes ?: "", selection = TextRange(child.notes?.length ?: 0))
        }

        // The id is assigned last, after all fields hold the new child's values.
        this.editingChildId.value = child?.id
    }

    /**
     * If validation fails, this returns silently, leaving the error messages in the holders and
     * never calling close.
     */
    final override fun createParent(close: () -> Unit) {

        if (!validateParent()) return

        createValidatedParent(close)
    }

    final override fun createChild(close: () -> Unit) {

        if (!validateChild()) return

        createValidatedChild(close)
    }

    /**
     * This is the only one of the four entry points that is not final, so a subclass may replace
     * its validate-then-save flow.
     */
    override fun saveParent(close: () -> Unit) {

        if (!validateParent()) return

        saveValidatedParent(close)
    }

    final override fun saveChild(close: () -> Unit) {

        if (!validateChild()) return

        saveValidatedChild(close)
    }

    // endregion Interface

    // region Methods
    private fun validateParent(): Boolean {

        // The errors on all three parent holders are reset before checking. Because phone is never
        // flagged below, it always ends up without an error.
        this.parentName.clearErrors()
        this.parentEmail.clearErrors()
        this.parentPhone.clearErrors()

        var hasError = false

        // The check is isEmpty, not isBlank, so a name made only of spaces passes.
        if (this.parentName.text.value.text.isEmpty()) {
            hasError = true
            this.parentName.supportingText.value =
                context.getString(R.string.enrollment_family_edition_edit_parent_name_mandatory)
            this.parentName.isError.value = true
        }

        // The format check runs only when the email is non-empty, so the email field gets at most
        // one message: "mandatory" or "not valid".
        if (this.parentEmail.text.value.text.isEmpty()) {
            hasError = true
            this.parentEmail.supportingText.value =
                context.getString(R.string.enrollment_family_edition_edit_parent_email_mandatory)
            this.parentEmail.isError.value = true
        } else if (!this.parentEmail.text.value.text.isValidEmail()) {
            hasError = true
            this.parentEmail.supportingText.value =
                context.getString(R.string.enrollment_family_edition_edit_parent_email_not_valid)
            this.parentEmail.isError.value = true
        }

        // No check returns early, so every invalid field is marked in the same pass before the
        // result is returned.
        return !hasError
    }

    private fun validateChild(): Boolean {

        // Only the name's error state is reset, matching the single check below.
        this.childName.clearErrors()

        var hasError = false

        if (this.childName.text.value.text.isEmpty()) {
            hasError = true
            this.childName.supportingText.value =
                context.getString(R.string.enrollment_families_edition_error_name_mandatory)
            this.childName.isError.value = true
        }

        return !hasError
    }

    /**
     * These hooks are called only after the matching validation has passed. They receive the
     * caller's close callback.
     */
    abstract fun createValidatedParent(close: () -> Unit)
    abstract fun createValidatedChild(close: () -> Unit)

    abstract fun saveValidatedParent(close: () -> Unit)
    abstract fun saveValidatedChild(close: () -> Unit)

    /**
     * Maps each model parent and child to screen data and renames fields along the way: address1
     * becomes addressLine1, fullLegalName becomes legalName, dateOfBirth becomes birthday, and
     * note becomes notes. A missing status defaults to PROSPECT, so ChildData.status is never
     * null.
     */
    protected fun EnrollmentFamily.toData() = FamilyData(
        parents = this.parents.map { parent ->
            ParentData(
                id = parent.id,
                name = parent.name,
                email = parent.email,
                phone = parent.phone
            )
        },
        children = this.children.map { child ->
            ChildData(
                id = child.id,
                name = child.name,
                notes = child.notes,
                mealType = when (child.mealType) {
                    // Each when here is used as a value, so it must cover every model constant
                    // plus null. Adding a constant to a model enum therefore stops compilation
                    // until this mapping handles it.
                    com.ralmelor.bc.business.childcares.model.MealType.NOT_ENROLLED -> MealType.NOT_ENROLLED
                    com.ralmelor.bc.business.childcares.model.MealType.FREE -> MealType.FREE
                    com.ralmelor.bc.business.childcares.model.MealType.PAID -> MealType.PAID
                    com.ralmelor.bc.business.childcares.model.MealType.REDUCED -> MealType.REDUCED
                    null -> null
                },
                addressLine1 = child.address1,
                addressLine2 = child.address2,
                addressLine3 = child.address3,
                gender = when (child.gender) {
                    com.ralmelor.bc.business.childcares.model.Gender.MALE -> Gender.MALE
                    com.ralmelor.bc.business.childcares.model.Gender.FEMALE -> Gender.FEMALE
                    null -> null
                },
                legalName = child.fullLegalName,
                birthday = child.dateOfBirth,
                allergies = child.allergies,
                startDate = child.startDate,
                bloodType = when (child.bloodType) {
                    // The model and screen names differ in form, for example O_PLUS maps to
                    // OPOSITIVE. The constants must be paired one to one so a child's blood type
                    // survives a round trip through toModel.
                    com.ralmelor.bc.business.childcares.model.BloodType.O_PLUS -> BloodType.OPOSITIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.O_MINUS -> BloodType.ONEGATIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.A_PLUS -> BloodType.APOSITIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.A_MINUS -> BloodType.ANEGATIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.B_PLUS -> BloodType.BPOSITIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.B_MINUS -> BloodType.BNEGATIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.AB_PLUS -> BloodType.ABPOSITIVE
                    com.ralmelor.bc.business.childcares.model.BloodType.AB_MINUS -> BloodType.ABNEGATIVE
                    null -> null
                },
                status = child.status?.toEnrollmentStatusData() ?: EnrollmentStatusData.PROSPECT,
            )
        },
        notes = this.note,
    )

    /**
     * This is the reverse of the meal mapping in toData, and null stays null.
     */
    protected fun AChildcareAdminEnrollmentFamilyEdition.MealType?.toModel(): com.ralmelor.bc.business.childcares.model.MealType? = when (this) {
        AChildcareAdminEnrollmentFamilyEdition.MealType.NOT_ENROLLED -> com.ralmelor.bc.business.childcares.model.MealType.NOT_ENROLLED
        AChildcareAdminEnrollmentFamilyEdition.MealType.FREE -> com.ralmelor.bc.business.childcares.model.MealType.FREE
        AChildcareAdminEnrollmentFamilyEdition.MealType.REDUCED -> com.ralmelor.bc.business.childcares.model.MealType.REDUCED
        AChildcareAdminEnrollmentFamilyEdition.MealType.PAID -> com.ralmelor.bc.business.childcares.model.MealType.PAID
        null -> null
    }

    protected fun BloodType?.toModel(): com.ralmelor.bc.business.childcares.model.BloodType? = when (this) {
        BloodType.OPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.O_PLUS
        BloodType.ONEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.O_MINUS
        BloodType.APOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.A_PLUS
        BloodType.ANEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.A_MINUS
        BloodType.BPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.B_PLUS
        BloodType.BNEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.B_MINUS
        BloodType.ABPOSITIVE -> com.ralmelor.bc.business.childcares.model.BloodType.AB_PLUS
        BloodType.ABNEGATIVE -> com.ralmelor.bc.business.childcares.model.BloodType.AB_MINUS
        null -> null
    }

    protected fun Gender?.toModel(): com.ralmelor.bc.business.childcares.model.Gender? = when(this) {
        Gender.MALE -> com.ralmelor.bc.business.childcares.model.Gender.MALE
        Gender.FEMALE -> com.ralmelor.bc.business.childcares.model.Gender.FEMALE
        null -> null
    }

    /**
     * Unlike the other toModel functions, this never returns null: a null status becomes PROSPECT,
     * the same default toData uses. WAITLISTED maps to the model's WAITLIST.
     */
    protected fun EnrollmentStatusData?.toModel(): EnrollmentStatus = when (this) {
        EnrollmentStatusData.PROSPECT -> EnrollmentStatus.PROSPECT
        EnrollmentStatusData.WAITLISTED -> EnrollmentStatus.WAITLIST
        EnrollmentStatusData.TOURED -> EnrollmentStatus.TOURED
        EnrollmentStatusData.APPLIED -> EnrollmentStatus.APPLIED
        EnrollmentStatusData.ENROLLING -> EnrollmentStatus.ENROLLING
        EnrollmentStatusData.ADMITTED -> EnrollmentStatus.ADMITTED
        EnrollmentStatusData.ARCHIVED -> EnrollmentStatus.ARCHIVED
        null -> EnrollmentStatus.PROSPECT
    }

    // endregion Methods

    // region ChildData
    data class ChildData(
        val id: String,
        val name: String,
        val gender: Gender?,
        val bloodType: BloodType?,
        val legalName: String?,
        val addressLine1: String?,
        val addressLine2: String?,
        val addressLine3: String?,
        val birthday: LocalDate?,
        val startDate: LocalDate?,
        val status: EnrollmentStatusData,
        val allergies: String?,
        val mealType: MealType?,
        val notes: String?,
    ) {
        /**
         * These are computed once, when the object is constructed, from the constructor's dates. A
         * missing date gives an empty string.
         */
        val formattedStartDate = startDate?.formattedLocalDate() ?: ""
        val formattedBirthday = birthday?.formattedLocalDate() ?: ""
    }
    // endregion ChildData

    // region FamilyData
    data class FamilyData(
        val parents: List<ParentData>,
        val children: List<ChildData>,
        val notes: String?,
    )
    // endregion FamilyData

    // region ParentData
    data class ParentData(
        val id: String,
        val name: String,
        val email: String?,
        val phone: String?,
    )
    // endregion ParentData

    // region Enums
    enum class BloodType(val label: String) {
        /**
         * Each label is a literal string, whereas Gender and MealType hold string resource ids
         * that must be resolved through a Context.
         */
        OPOSITIVE("O+"),
        ONEGATIVE("O-"),
        APOSITIVE("A+"),
        ANEGATIVE("A-"),
        BPOSITIVE("B+"),
        BNEGATIVE("B-"),
        ABPOSITIVE("AB+"),
        ABNEGATIVE("AB-"),
    }

    /**
     * The label is a string resource id, not text.
     */
    enum class Gender(@StringRes val label: Int) {
        MALE(R.string.enrollment_family_edition_gender_boy),
        FEMALE(R.string.enrollment_family_edition_gender_girl),
    }

    /**
     * The label is a string resource id. The meal constants map one to one onto the model's
     * MealType in both directions.
     */
    enum class MealType(@StringRes val label: Int) {
        NOT_ENROLLED(R.string.enrollment_family_edition_meal_not_enrolled),
        FREE(R.string.enrollment_family_edition_meal_free),
        REDUCED(R.string.enrollment_family_edition_meal_reduced),
        PAID(R.string.enrollment_family_edition_meal_paid),
    }
    // endregion Enums
}
