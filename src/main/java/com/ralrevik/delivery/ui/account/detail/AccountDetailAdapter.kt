/*
 * Binds account detail entries to two row layouts chosen by item type. Type 0 is a totals row
 * showing income and outcome. Type 1 is a transaction row with business name, date, amount and
 * order code.
 */
package com.ralrevik.delivery.ui.account.detail

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrevik.delivery.R
import com.ralrevik.delivery.entities.AccountDetailItem

class AccountDetailAdapter(data: MutableList<AccountDetailItem>?) :
    BaseMultiItemQuickAdapter<AccountDetailItem, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_account_detail_total)
        addItemType(1, R.layout.item_account_detail)
    }

    override fun convert(helper: BaseViewHolder, item: AccountDetailItem?) {
        // A null item binds nothing. A view type other than 0 or 1 falls through and its row is
        // left as inflated.
        if (item == null) return
        when (helper.itemViewType) {
            0 -> helper.setText(R.id.income, "Income:${item.income}P")
                .setText(R.id.outcome, "Outcome:${item.outcome}P")
            1 -> helper.setText(R.id.item_name, item.businessName)
                .setText(R.id.item_time, item.createDate)
                .setText(R.id.item_number, "${item.amount}P")
                .setText(R.id.item_no, item.orderCode)
            else -> {
            }
        }
    }

}
