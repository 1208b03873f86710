/*
 * Carries a screen rectangle paired with an integer identifier across process boundaries as a
 * Parcelable. It writes the Rect first and the int second, and the Parcel constructor reads them
 * back in that same order.
 */
package com.tordedex.component_client.data.secondaryScreen

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

class ClickableArea(val rect: Rect, val hashCode: Int) : Parcelable {
    /**
     * Reads must match the write order in writeToParcel: Rect, then int. The !! throws if the
     * parcel held a null Rect.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Rect::class.java.classLoader)!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rect, flags)
        parcel.writeInt(hashCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClickableArea> {
        override fun createFromParcel(parcel: Parcel): ClickableArea {
            return ClickableArea(parcel)
        }

        override fun newArray(size: Int): Array<ClickableArea?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString()
            = "ClickableArea(rect=${this.rect}, hashCode=${this.hashCode})"
}
