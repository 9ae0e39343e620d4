/*
 * Stateless singleton launcher whose parcel holds one dummy int, written and consumed so both
 * sides stay in step; unparceling always returns this same instance, so it stays a singleton
 * across parcel round trips.
 */
package com.ralmelor.bc.ui.screens

import android.os.Parcel
import android.os.Parcelable

object DCOnboardingLauncher: ComposableScreen {

    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<DCOnboardingLauncher> = object : Parcelable.Creator<DCOnboardingLauncher> {
        override fun createFromParcel(parcel: Parcel): DCOnboardingLauncher {
            parcel.readInt() // placeholder value, the object has no state
            return DCOnboardingLauncher
        }

        override fun newArray(size: Int): Array<DCOnboardingLauncher?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1) // placeholder value, the object has no state
    }
}
