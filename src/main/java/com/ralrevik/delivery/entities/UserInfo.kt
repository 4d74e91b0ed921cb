/*
 * Holds a user's profile and account fields, all as strings that default to empty, so an instance
 * can be built with no arguments.
 */
package com.ralrevik.delivery.entities

data class UserInfo(
    val userId:String = "",
    val userName:String="",
    val mobile:String="",
    val userLevel:String="",
    val pic:String="",
    val creditScore:String="",
    val bindCardNum:String="",
    val email : String="",
    val realName : String="",
    val age:String="",
    val sex:String="",
    val country:String="",
    val countryArea:String="",
    val availableAmount:String="")
