/*
 * Holds a location record that can be passed between Android components as a Parcelable, and
 * labels itself by the broadest level it has filled in.
 */
package com.ralrevik.delivery.entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AreaItem(
	val id:String = "",
	val country: String = "",
	val area: String = "",
	val areaCode: String = "",
	val city: String = "",
	val cityCode: String = "",
	val province: String = "",
	val provinceCode: String = "",
	) : Parcelable {

	fun isArea(): Boolean {
		return area.isNotEmpty()
	}

	fun isCity(): Boolean {
		return city.isNotEmpty()
	}

	fun isProvince(): Boolean {
		return province.isNotEmpty()
	}

	/**
	 * Province beats city, and city beats area, so a record with province and city set prints the
	 * province; with none set it falls back to Any's toString, not the data-class text.
	 */
	override fun toString(): String {
		return when {
			isProvince() -> province
			isCity() -> city
			isArea() -> area
			else -> super.toString()
		}
	}
}
