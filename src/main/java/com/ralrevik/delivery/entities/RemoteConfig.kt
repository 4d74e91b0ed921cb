/*
 * Holds a login type and an SMS whitelist, and overrides equality so two configs whose whitelists
 * have equal contents count as equal.
 */
package com.ralrevik.delivery.entities

import java.util.Arrays

data class RemoteConfig (
val loginType: String = "",
val smsWhitelist:Array<String> = arrayOf()) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteConfig

        if (loginType != other.loginType) return false
        if (!Arrays.equals(smsWhitelist, other.smsWhitelist)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loginType.hashCode()
        // Hashes the array by content with the usual 31 multiplier, so hashCode agrees with
        // equals.
        result = 31 * result + Arrays.hashCode(smsWhitelist)
        return result
    }
}
