/*
 * Wraps one online status string with a default, allowing no-argument construction.
 */
package com.ralrevik.delivery.entities

data class GenericResponse(
    val onlineStatus: String = ""
)
