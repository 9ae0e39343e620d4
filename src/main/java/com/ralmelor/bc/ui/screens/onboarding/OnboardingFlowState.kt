/*
 * Holds every answer gathered during onboarding as one immutable value and converts it to and from
 * an Android Parcel by hand. writeToParcel and Creator.createFromParcel must handle the fields in
 * exactly the same order, since a Parcel carries no field names. Each nullable field is preceded
 * by an int flag (1 present, 0 absent), and enums travel as their constant names.
 */
package com.ralmelor.bc.ui.screens.onboarding

import android.os.Parcel
import android.os.Parcelable

/**
 * Central state holder for the onboarding flow.
 */
data class OnboardingFlowState(
    val selectedRole: UserRole? = null,

    val email: String = "",
    val displayName: String = "",
    val agreedToTerms: Boolean = false,
    val createdUserId: Long? = null,

    val programType: ProgramType? = null,
    val enrollmentCapacity: EnrollmentRange? = null,
    val businessName: String = "",
    val phoneCountryCode: String = "+1",
    val phoneNumber: String = "",

    val classroomNames: List<String> = emptyList(),

    val childNames: List<String> = emptyList(),

    val setupComplete: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * For a nullable field only the flag is written when it is absent: a null createdUserId writes
     * just 0, while 42L writes 1 and then the long, so the reader must check the flag before
     * reading the value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (selectedRole != null) 1 else 0)
        if (selectedRole != null) dest.writeString(selectedRole.name)
        dest.writeString(email)
        dest.writeString(displayName)
        dest.writeInt(if (agreedToTerms) 1 else 0)
        dest.writeInt(if (createdUserId != null) 1 else 0)
        if (createdUserId != null) dest.writeLong(createdUserId)
        dest.writeInt(if (programType != null) 1 else 0)
        if (programType != null) dest.writeString(programType.name)
        dest.writeInt(if (enrollmentCapacity != null) 1 else 0)
        if (enrollmentCapacity != null) dest.writeString(enrollmentCapacity.name)
        dest.writeString(businessName)
        dest.writeString(phoneCountryCode)
        dest.writeString(phoneNumber)
        // writeStringList stores a count followed by the items, which createStringArrayList reads
        // back as a new list; an empty list round-trips as empty.
        dest.writeStringList(classroomNames)
        dest.writeStringList(childNames)
        dest.writeInt(if (setupComplete) 1 else 0)
    }

    class Creator : Parcelable.Creator<OnboardingFlowState> {
        override fun createFromParcel(parcel: Parcel): OnboardingFlowState {
            // valueOf throws IllegalArgumentException for an unknown name, so renaming a UserRole,
            // ProgramType or EnrollmentRange constant breaks restoring any parcel written with the
            // old name.
            val role = if (parcel.readInt() != 0) UserRole.valueOf(parcel.readString()!!) else null
            return OnboardingFlowState(
                selectedRole = role,
                email = parcel.readString()!!,
                displayName = parcel.readString()!!,
                agreedToTerms = parcel.readInt() != 0,
                createdUserId = if (parcel.readInt() != 0) parcel.readLong() else null,
                programType = if (parcel.readInt() != 0) ProgramType.valueOf(parcel.readString()!!) else null,
                enrollmentCapacity = if (parcel.readInt() != 0) EnrollmentRange.valueOf(parcel.readString()!!) else null,
                businessName = parcel.readString()!!,
                phoneCountryCode = parcel.readString()!!,
                phoneNumber = parcel.readString()!!,
                classroomNames = parcel.createStringArrayList()!!,
                childNames = parcel.createStringArrayList()!!,
                setupComplete = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OnboardingFlowState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingFlowState> = Creator()
    }
}
