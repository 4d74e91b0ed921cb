/*
 * Pairs a nullable type label with nullable data of any type.
 */
package com.ralrevik.delivery.entities

data class LogRequest(
    val type:String?,
    val data:Any?
)
