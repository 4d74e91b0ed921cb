package com.ralrevik.delivery.entities

/**
 * 登录认证
 */
data class LoginResult(
    val loginSuccess:Boolean=false,
    val userId:String="",
    val userCode:String="",
    val mobile:String="",
    val userType:String="",
    val username:String="",
    val access_token:String="",
    val refresh_token:String="",
    val token_type:String="",
    val expiresIn:String="",
    val scope:String="",
    val appSecret:String="",
)
