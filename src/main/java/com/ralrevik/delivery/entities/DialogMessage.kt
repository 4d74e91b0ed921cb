/*
 * Holds one message's text and image, linked by bussType and bussId.
 */
package com.ralrevik.delivery.entities

data class DialogMessage(
    val id: String = "",
    val bussType: String = "",
    val bussId: String = "",
    val messageContent: String = "",
    val messageImg: String = ""
)
