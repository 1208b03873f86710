/*
 * Describes a path string, an x/y start, a width and height, and a delay in milliseconds. All six
 * fields go through a Parcel in one fixed order, shared by writeToParcel and the Parcel
 * constructor.
 */
package com.tordedex.component_client.data.secondaryScreen

import android.os.Parcel
import android.os.Parcelable

class PicRect() : Parcelable {
    var path = ""
    var startX = 0
    var startY = 0
    var width = 0
    var height = 0
    /**
     * Stays 1000 ms unless it is assigned or read from a parcel.
     */
    var delayMs = 1000L

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes an empty path. The reads below must stay in
        // the same order as the writes, or values would land in the wrong fields.
        path = parcel.readString() ?: ""
        startX = parcel.readInt()
        startY = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        delayMs = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(startX)
        parcel.writeInt(startY)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(delayMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString()
            = "PicRect[path=${this.path}, startX=${this.startX}, startY=${this.startY}, width=${this.width}, height=${this.height}, delayMs=${this.delayMs}]"

    companion object CREATOR : Parcelable.Creator<PicRect> {
        override fun createFromParcel(parcel: Parcel): PicRect {
            return PicRect(parcel)
        }

        override fun newArray(size: Int): Array<PicRect?> {
            return arrayOfNulls(size)
        }
    }
}
