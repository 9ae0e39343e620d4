package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.BloodType
import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.business.childcares.model.MealType
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentChildEditionDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyAddressDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentFamilyParentDto
import com.ralmelor.bc.repository.enrollment.dto.EnrollmentWaitlistDto
import com.ralmelor.bc.utils.BCUtils

import java.util.logging.Level

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

internal class EnrollmentDAO : IEnrollmentDAO {

    /**
     * The family id is used as the leader. Blank email or phone is turned into null so callers can
     * test for absence only.
     */
    private fun EnrollmentFamilyDto.toModel() = EnrollmentFamily(
        leader = id,
        adults = parents.list.map {
            EnrollmentParent(
                id = it.id,
                name = it.name.orEmpty(),
                email = it.email?.takeIf { email -> email.isNotBlank() },
                phone = it.phone?.takeIf { phone -> phone.isNotBlank() }
            )
        },
        children = children.list.map {
            // Unrecognized gender, blood type or meal strings become null. If that child is saved
            // back, they are written as null.
            EnrollmentDetailedChild(
                id = it.id,
                name = it.name.orEmpty(),
                dateOfBirth = it.birthday.toLocalDate(),
                startDate = it.startDate.toLocalDate(),
                status = it.status?.toStatus(),
                gender = when (it.gender) {
                    "BOY" -> Gender.MALE
                    "GIRL" -> Gender.FEMALE
                    else -> null
                },
                bloodType = when(it.bloodType) {
                    "A+" -> BloodType.A_PLUS
                    "A-" -> BloodType.A_MINUS
                    "B+" -> BloodType.B_PLUS
                    "B-" -> BloodType.B_MINUS
                    "AB+" -> BloodType.AB_PLUS
                    "AB-" -> BloodType.AB_MINUS
                    "O+" -> BloodType.O_PLUS
                    "O-" -> BloodType.O_MINUS
                    else -> null
                },
                mealType = when(it.mealType) {
                    "FREE" -> MealType.FREE
                    "PAID" -> MealType.PAID
                    "NOT_ENROLLED" -> MealType.NOT_ENROLLED
                    "REDUCED" -> MealType.REDUCED
                    else -> null
                },
                address1 = it.address?.lineOne,
                address2 = it.address?.lineTwo,
                address3 = it.address?.lineThree,
                allergy = it.allergies,
                fullLegalName = it.fullLegalName,
                notes = it.notes
            )
        },
        note = note)
    /**
     * A null parent list becomes empty, and null entries are dropped.
     */
    private fun EnrollmentChildDto.toModel() = EnrollmentChild(
        id = id,
        family = familyId,
        name = name.orEmpty(),
        parents = parents?.filterNotNull() ?: emptyList(),
        status = status.toStatus(),
        birthday = birthday.toLocalDate(),
        startDate = startDate.toLocalDate()
    )

    /**
     * A missing child count is reported as 0.
     */
    private fun EnrollmentWaitlistDto.toModel() = EnrollmentWaitlist(
        id = id,
        name = name.orEmpty(),
        description = description.orEmpty(),
        amount = childCount ?: 0
    )

    /**
     * Never returns null. Any unrecognized value is logged and becomes PROSPECT. Note the
     * "WAITLISTED" and WAITLIST naming, which the write mapping must mirror.
     */
    private fun String.toStatus() = when(this) {
        "TOURED" -> EnrollmentStatus.TOURED
        "WAITLISTED" -> EnrollmentStatus.WAITLIST
        "ENROLLING" -> EnrollmentStatus.ENROLLING
        "PROSPECT" -> EnrollmentStatus.PROSPECT
        "APPLIED" -> EnrollmentStatus.APPLIED
        "ADMITTED" -> EnrollmentStatus.ADMITTED
        "ARCHIVED" -> EnrollmentStatus.ARCHIVED
        else -> {
            BCUtils.log(Level.WARNING, "Unknown status $this, prospect set by default")
            EnrollmentStatus.PROSPECT
        }
    }

    /**
     * Null or blank input gives null. Text shorter than 19 characters or in another format makes
     * the parser throw rather than return null.
     */
    private fun String?.toLocalDate() =
        if (isNullOrBlank()) null
        else toZonedDateTime()?.toLocalDate()

    // Reads the first 19 characters as a UTC timestamp and moves it to the device time zone
    private fun String.toZonedDateTime() =
        LocalDateTime.parse(
            take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
            .atZone(ZoneId.of("UTC"))
            .withZoneSameInstant(ZoneId.systemDefault())

    /**
     * Takes local midnight in the device time zone and writes it as a UTC instant with a 'Z'
     * suffix. At UTC+2 midnight becomes 22:00 of the previous day; at UTC-5 it becomes 05:00 the
     * same day. toZonedDateTime shifts it back, so the date survives only if the device zone is
     * unchanged.
     */
    private fun LocalDate.formatLocalDate() =
        atStartOfDay().atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))

    private fun LocalDate?.formatNullableLocalDate() =
        this?.formatLocalDate()

    /**
     * These strings must match the ones parsed when reading, or values will not survive a round
     * trip.
     */
    private fun Gender?.toDto() = when(this) {
        null -> null
        Gender.MALE ->"BOY"
        Gender.FEMALE ->"GIRL"
    }

    private fun BloodType?.toDto() = when(this) {
        null -> null
        BloodType.A_PLUS -> "A+"
        BloodType.A_MINUS -> "A-"
        BloodType.B_PLUS -> "B+"
        BloodType.B_MINUS -> "B-"
        BloodType.AB_PLUS -> "AB+"
        BloodType.AB_MINUS -> "AB-"
        BloodType.O_PLUS -> "O+"
        BloodType.O_MINUS -> "O-"
    }

    private fun MealType?.toDto() = when(this) {
        null -> null
        MealType.FREE -> "FREE"
        MealType.NOT_ENROLLED -> "NOT_ENROLLED"
        MealType.PAID -> "PAID"
        MealType.REDUCED -> "REDUCED"
    }

    /**
     * A missing status is sent as PROSPECT, the same fallback used when reading.
     */
    private fun EnrollmentStatus?.toDto() = when(this) {
        null,
        EnrollmentStatus.PROSPECT -> "PROSPECT"
        EnrollmentStatus.TOURED -> "TOURED"
        EnrollmentStatus.ENROLLING -> "ENROLLING"
        EnrollmentStatus.WAITLIST -> "WAITLISTED"
        EnrollmentStatus.APPLIED -> "APPLIED"
        EnrollmentStatus.ADMITTED -> "ADMITTED"
        EnrollmentStatus.ARCHIVED -> "ARCHIVED"
    }

    /**
     * An address object is always sent, even when all three lines are null.
     */
    private fun EnrollmentDetailedChild.toDto() =
        EnrollmentChildEditionDto(id = id,
            name = name,
            birthday = dateOfBirth.formatNullableLocalDate(),
            startDate = startDate.formatNullableLocalDate(),
            status = status.toDto(),
            gender = gender.toDto(),
            bloodType = bloodType.toDto(),
            fullLegalName = fullLegalName,
            address = EnrollmentFamilyAddressDto(
                lineOne = address1,
                lineTwo = address2,
                lineThree = address3
            ),
            notes = notes,
            allergies = allergy,
            mealType = mealType.toDto()
        )

    /**
     * Email and phone are sent as they are. Blank values were already turned into null when read.
     */
    private fun EnrollmentParent.toDto() =
        EnrollmentFamilyParentDto(
            id = id,
            name = name,
            email = email,
            phone = phone
        )

}
