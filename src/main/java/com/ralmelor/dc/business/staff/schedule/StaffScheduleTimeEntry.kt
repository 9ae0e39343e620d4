/*
 * Holds one staff schedule slot that Gson reads from JSON and that Android components pass to each
 * other as a Parcelable. Start and end times are integers in HHMM form. The helper methods split
 * them into hours and minutes and pass these to BCDateUtils.formatTime. Writing and reading the
 * Parcel follow one fixed field order: each nullable number is a 0/1 presence flag, followed by
 * its value only when present, and the date is a plain string.
 */
package com.ralmelor.dc.business.staff.schedule

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.ralmelor.bc.utils.BCDateUtils

data class StaffScheduleTimeEntry(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("staffId") var staffId: Long? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("dayOfWeek") var dayOfWeek: Int? = null,
    @SerializedName("timeStart") var timeStart: Int? = null,
    @SerializedName("timeEnd") var timeEnd: Int? = null,
    @SerializedName("roomId") var roomId: Long? = null,
    @SerializedName("deleteRegularId") var deleteRegularId: Long? = null
) : Parcelable {
    /**
     * Returns null both when date is null and when the conversion throws, so callers cannot tell a
     * missing date from a malformed one.
     */
    fun parseDate(): Long? {
        return try {
            date?.toTimeInMillis()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads timeStart as an HHMM value: 1430 gives 14, 800 gives 8. A null timeStart throws
     * NumberFormatException, because "null" is parsed.
     */
    fun getTimeStartHours(): Int {
        return timeStart.toString().padStart(4, '0').take(2).toInt()
    }

    /**
     * Keeps the last two digits of timeStart: 1430 gives 30, 800 gives 0 and 5 gives 5. A null
     * timeStart throws, because "ll" from "null" is not a number.
     */
    fun getTimeStartMinutes(): Int {
        return timeStart.toString().takeLast(2).toInt()
    }

    /**
     * Uses the same HHMM split as getTimeStartHours, applied to timeEnd: 2359 gives 23.
     */
    fun getTimeEndHours(): Int {
        return timeEnd.toString().padStart(4, '0').take(2).toInt()
    }

    fun getTimeEndMinutes(): Int {
        return timeEnd.toString().takeLast(2).toInt()
    }

    /**
     * Throws NumberFormatException through the getters when timeStart is null.
     */
    fun formatTimeStart(): String {
        return BCDateUtils.formatTime(getTimeStartHours(), getTimeStartMinutes())
    }

    fun formatTimeEnd(): String {
        return BCDateUtils.formatTime(getTimeEndHours(), getTimeEndMinutes())
    }

    /**
     * Joins both formatted times with " - ", and throws if timeStart or timeEnd is null.
     */
    fun formatStartEndTime(): String {
        return "${formatTimeStart()} - ${formatTimeEnd()}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each nullable number as flag 0 alone, or as flag 1 followed by the value; writeString
     * stores a null date itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        if (staffId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(staffId!!)
        }
        dest.writeString(date)
        if (dayOfWeek == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dayOfWeek!!)
        }
        if (timeStart == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeStart!!)
        }
        if (timeEnd == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeEnd!!)
        }
        if (roomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(roomId!!)
        }
        if (deleteRegularId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deleteRegularId!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<StaffScheduleTimeEntry> {
        override fun createFromParcel(parcel: Parcel): StaffScheduleTimeEntry {
            // Kotlin evaluates arguments left to right, so each flag is read before its value, and
            // the reads follow the write order in writeToParcel.
            return StaffScheduleTimeEntry(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<StaffScheduleTimeEntry?> {
            return arrayOfNulls(size)
        }
    }
}
