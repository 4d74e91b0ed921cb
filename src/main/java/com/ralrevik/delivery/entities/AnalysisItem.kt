/*
 * Holds one named figure with its description, each defaulting to empty text.
 */
package com.ralrevik.delivery.entities

data class AnalysisItem(
    val itemName: String = "",
    val number: String = "",
    val describe: String = ""
)
