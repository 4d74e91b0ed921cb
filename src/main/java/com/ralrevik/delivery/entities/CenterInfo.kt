/*
 * Carries overall, monthly and yesterday totals, counts, rate, bond and credit, all as text
 * defaulting to empty.
 */
package com.ralrevik.delivery.entities

data class CenterInfo(
    val allTotal: String = "",
    val monthGoodRate: String = "",
    val monthOrdersCount: String = "",
    val monthTotal: String = "",
    val ordersCount: String = "",
    val securityBond: String = "",
    val credit: String = "",
    val yesterdayTotal: String = ""
)
