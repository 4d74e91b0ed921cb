/*
 * Generic API envelope; code defaults to -1 and message to empty.
 */
package com.ralrevik.delivery.http.response

import androidx.annotation.Keep

@Keep
data class ApiResponse<T>(val code: Int = -1, val message : String = "", val data : T)
