/*
 * Holds a training site with its id and specific address, and parcels these three strings in a
 * fixed order that createFromParcel reads back in the same sequence.
 */
package com.ralrevik.delivery.entities

import android.os.Parcel
import android.os.Parcelable

data class TrainingLocation(
    val id:String ="",
    val trainingSite:String = "",
    val specificAddress:String="" ):Parcelable{

   /**
    * Prints the site with the address in parentheses, e.g. site "Hall A" and address "2nd floor"
    * give "Hall A(2nd floor)".
    */
   override fun toString(): String {
        return "$trainingSite($specificAddress)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(id)
        parcel?.writeString(trainingSite)
        parcel?.writeString(specificAddress)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrainingLocation> {
            override fun createFromParcel(parcel: Parcel): TrainingLocation {
                return TrainingLocation(parcel.readString(),parcel.readString(),parcel.readString())
            }

            override fun newArray(size: Int): Array<TrainingLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
