/*
 * Shows a paged list of ratings from the API and opens a detail screen for the tapped one. Both
 * page loads run the same checkEvaluations request through fetchRatings, which hands results to
 * onDataReceived and failures to handleError on the main thread. Every subscription sits in one
 * container that onDestroy clears, and onViewCreated pushes the list container down by 56dp.
 */
package com.ralrevik.delivery.ui.rating

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrevik.delivery.R
import com.ralrevik.delivery.base.fragment.BaseListFragment
import com.ralrevik.delivery.entities.Rating
import com.ralrevik.delivery.http.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class RatingListFragment : BaseListFragment<Rating>() {
    override fun createAdapter() = RatingAdapter()

    /**
     * The detail screen gets only the rating's order code, under the key "orderCode".
     */
    override fun onItemClicked(item: Rating, adapter: BaseQuickAdapter<Rating, out BaseViewHolder>, view: View, position: Int) {
        Intent(activity, RatingDetailActivity::class.java).apply {
            putExtra("orderCode", item.orderCode)
            startActivity(this)
        }
    }

    /**
     * First and next page run the identical request, so anything that tells them apart must
     * already be in params.
     */
    override fun loadFirstPage(params: HashMap<String, Any>) = fetchRatings(params)
    override fun loadNextPage(params: HashMap<String, Any>) = fetchRatings(params)

    /**
     * One container holds every ratings request, so all of them can be dropped together in onDestroy().
     */
    private val disposables = CompositeDisposable()

    private fun fetchRatings(map: HashMap<String, Any>) {
        disposables.add(ApiClient.instance.getService().checkEvaluations(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { list ->
                    onDataReceived(list)
                }, Consumer { t: Throwable ->
                    handleError(t)
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop any rating requests still in flight
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the container's parent gives margin layout params; assigning them back
        // afterwards makes the view take the new 56dp margin, e.g. 168px at 3x density.
        val param = requireView().findViewById<FrameLayout>(R.id.list_container)
                .layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = SizeUtils.dp2px(56f)
        requireView().findViewById<FrameLayout>(R.id.list_container)
                .layoutParams = param
    }
}
