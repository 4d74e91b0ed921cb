/*
 * Holds one order's rating as six strings and lets Android pass it between components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same field order, because a Parcel
 * is read back in sequence without field names.
 */
package com.ralrevik.delivery.entities

import android.os.Parcel
import android.os.Parcelable

data class Rating(
    val orderSocre:String,
    val orderCode:String,
    val commentTime:String,
    val commitTime:String,
    val checkTime:String,
    val remark:String) : Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderSocre)
        parcel.writeString(orderCode)
        parcel.writeString(commentTime)
        parcel.writeString(commitTime)
        parcel.writeString(checkTime)
        parcel.writeString(remark)
    }
    companion object{
        @JvmField val CREATOR :Parcelable.Creator<Rating> = object :Parcelable.Creator<Rating>{
            override fun createFromParcel(parcel: Parcel): Rating {

                // Reads the six strings back in the order writeToParcel wrote them; swapping any
                // two would put values into the wrong fields.
                return Rating(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<Rating?> {
                return arrayOfNulls(size)
            }

        }
    }
}
