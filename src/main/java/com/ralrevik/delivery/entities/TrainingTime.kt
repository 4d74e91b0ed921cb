/*
 * Wraps a single training-time string so it can be passed between Android components as a
 * Parcelable; toString returns that string unchanged, so anything showing the object shows the raw
 * text.
 */
package com.ralrevik.delivery.entities

import android.os.Parcel
import android.os.Parcelable

data class TrainingTime(
        val trainingTime:String = "") :Parcelable{
        override fun describeContents(): Int {
        return 0
        }

        override fun toString(): String {
        return trainingTime
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeString(trainingTime)
        }
        companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrainingTime> {
        override fun createFromParcel(parcel: Parcel): TrainingTime {
        // Reads back the one string that writeToParcel wrote.
        return TrainingTime(parcel.readString())
        }

        override fun newArray(size: Int): Array<TrainingTime?> {
        return arrayOfNulls(size)
        }
        }
        }

        }
