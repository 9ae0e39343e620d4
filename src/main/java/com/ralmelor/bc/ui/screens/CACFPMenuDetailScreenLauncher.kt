/*
 * Bundles a calendar event, meal and menu ids, a date and an optional childcare id into a
 * parcelable screen launcher; writeToParcel and the Parcel constructor must agree field by field
 * on order and encoding.
 */
package com.ralmelor.bc.ui.screens

import android.os.Parcel
import android.os.Parcelable
import com.ralmelor.bc.core.BCCalendarEvent
import org.threeten.bp.LocalDate

data class CACFPMenuDetailScreenLauncher(
    val event: BCCalendarEvent,
    val mealId: Long,
    val menuId: Long,
    val date: LocalDate,
    val forChildcare: Long?
): ComposableScreen {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CACFPMenuDetailScreenLauncher> = object : Parcelable.Creator<CACFPMenuDetailScreenLauncher> {
            override fun createFromParcel(parcel: Parcel): CACFPMenuDetailScreenLauncher {
                return CACFPMenuDetailScreenLauncher(parcel = parcel)
            }
            override fun newArray(size: Int): Array<CACFPMenuDetailScreenLauncher?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The event and date travel as Java-serialized objects and are cast back here, so a parcel
     * holding other types fails with a ClassCastException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BCCalendarEvent,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readSerializable() as LocalDate,
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(event)
        dest.writeLong(mealId)
        dest.writeLong(menuId)
        dest.writeSerializable(date)
        // The nullable id is written as a flag then the value, e.g. null writes just 0, while 42
        // writes 1 then 42.
        if (forChildcare == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(forChildcare)
        }
    }
}
