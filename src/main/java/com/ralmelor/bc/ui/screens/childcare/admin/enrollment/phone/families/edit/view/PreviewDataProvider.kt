/*
 * Supplies sample state for previewing the family-edition screen through a single preview view
 * model. Its family state holds two parents, two children and a family note. The first child sets
 * nearly every field, leaving only addressLine3 null. The second child sets only its id, name,
 * dates and status and leaves every other field null. Together they show both filled and empty
 * child fields in one preview.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.view

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.data.EnrollmentStatusData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.BloodType
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.ChildData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.FamilyData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.Gender
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.MealType
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.AChildcareAdminEnrollmentFamilyEdition.ParentData
import com.ralmelor.bc.ui.screens.childcare.admin.enrollment.phone.families.edit.PreviewChildcareAdminEnrollmentFamilyEdition
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

import org.threeten.bp.LocalDate

/**
 * The base provider is typed by the preview view model class, and data() returns the cases it
 * offers, here exactly one.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<PreviewChildcareAdminEnrollmentFamilyEdition>() {
    /**
     * An anonymous subclass overrides only family, so every other member keeps the behaviour of
     * PreviewChildcareAdminEnrollmentFamilyEdition.
     */
    override fun data() = listOf(
        object : PreviewChildcareAdminEnrollmentFamilyEdition() {
            // The value is built with mutableStateOf but typed as State, so readers of family see
            // it as read-only. FamilyData takes its parent list, child list and note positionally,
            // in that order.
            override val family: State<FamilyData> = mutableStateOf(
                FamilyData(
                    listOf(
                        ParentData(
                            id = "1",
                            name = "Davis Cruickshank",
                            email = "geraldo.abshire@example.com",
                            phone = "(492) 226-8811",
                        ),
                        ParentData(
                            id = "2",
                            name = "Marquetta Cruickshank",
                            email = "elayne.bailey@example.com",
                            phone = "717-173-1737",
                        ),
                    ),
                    listOf(
                        ChildData(
                            id = "1",
                            name = "Hanna Cruickshank",
                            gender = Gender.FEMALE,
                            bloodType = BloodType.BNEGATIVE,
                            legalName = "Hanna Cruickshank",
                            addressLine1 = "5 rue de l'Exemple",
                            addressLine2 = "00000 Exempleville",
                            addressLine3 = null,
                            birthday = LocalDate.of(2022, 12, 10),
                            startDate = LocalDate.of(2024, 10, 23),
                            status = EnrollmentStatusData.WAITLISTED,
                            allergies = "none",
                            mealType = MealType.REDUCED,
                            notes = "hahaha this is a note",
                        ),
                        ChildData(id = "2", name = "Roscoe Cruickshank", gender = null, bloodType = null, legalName = null, addressLine1 = null, addressLine2 = null, addressLine3 = null, birthday = LocalDate.of(2022, 12, 10), startDate = LocalDate.of(2024, 10, 23), status = EnrollmentStatusData.WAITLISTED, allergies = null, mealType = null, notes = null),
                    ),
                    "If my calculations are correct, when this baby hits 88 miles per hour... you're gonna see some serious shit.",
                )
            )
        }
    )
}
