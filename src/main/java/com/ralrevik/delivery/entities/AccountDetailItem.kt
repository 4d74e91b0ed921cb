/*
 * Holds one account-detail row for a multi-type list adapter, which renders rows by the item type
 * computed below.
 */
package com.ralrevik.delivery.entities

import com.chad.library.adapter.base.entity.MultiItemEntity

data class AccountDetailItem(
    val amount: String = "",
    val orderCode: String = "",
    val createDate: String = "",
    val outcome: String = "",
    val income: String = "",
    val businessName: String = ""
) :MultiItemEntity{
    /**
     * Type 0 when income is non-empty, otherwise 1; a row with both income and outcome set still
     * gets 0.
     */
    override val itemType: Int
        get() = if (income.isNotEmpty()) 0  else 1
}
