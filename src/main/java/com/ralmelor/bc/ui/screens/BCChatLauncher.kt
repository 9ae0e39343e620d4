/*
 * Wraps one kid id as a parcelable screen launcher; writeToParcel and the Parcel constructor must
 * write and read that single long in matching order.
 */
package com.ralmelor.bc.ui.screens

import android.os.Parcel
import android.os.Parcelable

data class BCChatLauncher(val kidId: Long): ComposableScreen {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BCChatLauncher> = object : Parcelable.Creator<BCChatLauncher> {
            override fun createFromParcel(parcel: Parcel): BCChatLauncher {
                return BCChatLauncher(parcel = parcel)
            }
            override fun newArray(size: Int): Array<BCChatLauncher?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads back the single long that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(kidId)
    }
}
