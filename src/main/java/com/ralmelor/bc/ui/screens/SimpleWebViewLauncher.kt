/*
 * Holds a title and URL as a parcelable screen launcher, written and read back as two strings in
 * the same order, title first.
 */
package com.ralmelor.bc.ui.screens

import android.os.Parcel
import android.os.Parcelable

data class SimpleWebViewLauncher(val title: String, val url: String):ComposableScreen {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleWebViewLauncher> = object : Parcelable.Creator<SimpleWebViewLauncher> {
            override fun createFromParcel(parcel: Parcel): SimpleWebViewLauncher {
                return SimpleWebViewLauncher(parcel = parcel)
            }
            override fun newArray(size: Int): Array<SimpleWebViewLauncher?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * readString can return null; the !! turns a missing string into a NullPointerException
     * instead of a null title or url.
     */
    constructor(parcel: Parcel):this(
        title = parcel.readString()!!,
        url = parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }
}
