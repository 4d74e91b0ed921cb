/*
 * Lists account detail entries under a separately inflated totals header. onViewCreated pushes the
 * list down 56 dp and adds the header to the adapter. onActivityCreated then observes the view
 * model's state and requests the detail. Only a Loaded event updates the header texts. The list
 * rows are handled by the list base class.
 */
package com.ralrevik.delivery.ui.account.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrevik.delivery.R
import com.ralrevik.delivery.base.fragment.BaseViewModelListFragment
import com.ralrevik.delivery.base.mvp.ListViewModel
import com.ralrevik.delivery.common.ConsumableEvent
import com.ralrevik.delivery.entities.AccountDetailItem
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountDetailFragment : BaseViewModelListFragment<AccountDetailItem, AccountDetailViewModel>() {

    /**
     * The Koin-injected model that getViewModel returns through applyStubLayouts and that
     * onActivityCreated observes.
     */
    private val accountDetailViewModel: AccountDetailViewModel by viewModel()
    /**
     * Initialized in onViewCreated, which runs before onActivityCreated. bindTotals can therefore
     * only run after it is set.
     */
    private lateinit var totalHeader: View

    override fun getViewModel(): AccountDetailViewModel = applyStubLayouts()

    /**
     * Uses the same "Income:…P" and "Outcome:…P" formatting as the type 0 row in
     * AccountDetailAdapter.
     */
    private fun bindTotals(item: AccountDetailItem) {
        totalHeader.findViewById<TextView>(R.id.income).text = "Income:${item.income}P"
        totalHeader.findViewById<TextView>(R.id.outcome).text = "Outcome:${item.outcome}P"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = requireView().findViewById<FrameLayout>(R.id.list_container)
            .layoutParams as ViewGroup.MarginLayoutParams
        // dp2px converts by screen density, so on a 2.0 density screen the top margin becomes 112
        // px.
        params.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(56f)
        requireView().findViewById<FrameLayout>(R.id.list_container)
            .layoutParams = params
        totalHeader =
            View.inflate(activity, R.layout.item_account_detail_total, null)
        getAdapter().addHeaderView(totalHeader)
    }

    open fun applyStubLayouts() = accountDetailViewModel

    override fun createAdapter(): BaseQuickAdapter<AccountDetailItem, out BaseViewHolder> =
        AccountDetailAdapter(null as MutableList<AccountDetailItem>?)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        accountDetailViewModel.state.observe(
            this,
            Observer<ConsumableEvent<AccountDetailState>> {
                (it?.consume() as? AccountDetailState.Loaded)?.apply {
                    bindTotals(item)
                }
            }
        )
        // Called after the observer is registered, so the Loaded event it produces reaches
        // bindTotals.
        accountDetailViewModel.loadDetail()
    }

}
