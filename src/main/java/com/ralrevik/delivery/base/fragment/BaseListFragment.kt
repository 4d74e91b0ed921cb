/*
 * Runs a paged list screen. The first page is requested when the view is created, on swipe refresh
 * and on retry, and later pages come through the adapter's load-more callback. Subclasses fetch
 * data in loadFirstPage or loadNextPage and report back through onDataReceived or handleError.
 * Those two switch between loading, content, empty and error states through a PageStateView built
 * from the layout's stubs. pageIndex is the shared cursor: it is reset to 1 before each first-page
 * load and advanced after a first page is set or a later page is appended, and isFirstPage reads
 * it to decide whether a result replaces the list or extends it.
 */
package com.ralrevik.delivery.base.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralrevik.delivery.R
import com.ralrevik.delivery.common.PageStateView
import com.ralrevik.delivery.common.PageStateView.RetryListener
import com.ralrevik.delivery.common.WindowHelper
import com.ralrevik.delivery.view.LoadMoreFooterView
import kotlinx.android.synthetic.main.fragment_list_base.*

abstract class BaseListFragment<T> : RootViewFragment(), SwipeRefreshLayout.OnRefreshListener,
    RetryListener {
    lateinit var root: View
    private lateinit var adapter: BaseQuickAdapter<T, out BaseViewHolder>
    // Page number the next request asks for; while it is 1, the next result replaces the list
    // instead of extending it.
    private var pageIndex = 1

    private lateinit var layoutSwitcher: PageStateView

    override fun getLayoutRes(): Int = R.layout.fragment_list_base

    // Only overrides returning a nonzero id replace a stub's layout resource, so this must run
    // before the stubs are handed to PageStateView.
    private fun applyStubLayouts(){
        if(getLoadingLayoutId() != 0){
            loading_view_stub.layoutResource = getLoadingLayoutId()
        }
        if(getErrorLayoutId() != 0){
            error_view_stub.layoutResource = getErrorLayoutId()
        }
        if(getEmptyLayoutId() != 0){
            empty_view_stub.layoutResource = getEmptyLayoutId()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // This request starts before onViewCreated creates the adapter and layoutSwitcher. Its
        // result must arrive after onViewCreated, because onDataReceived uses both. A new view starts
        // from page 1 again, so its first result replaces the list.
        pageIndex = 1
        loadFirstPage(buildFirstPageParams())
        return view
    }

    override fun onRefresh() {
        // Resetting to 1 makes the reply count as a first page, so onDataReceived replaces the
        // data and a failure shows the error or toast path.
        pageIndex = 1
        loadFirstPage(buildFirstPageParams())
    }

    override fun onRetry() {
        pageIndex = 1
        loadFirstPage(buildFirstPageParams())
    }

    fun getAdapter() = adapter

    open fun hasItemSpacing() = true

    open fun isLoadMoreDisabled() = false

    open fun isPullToRefreshEnabled() = true

    abstract fun createAdapter(): BaseQuickAdapter<T, out BaseViewHolder>

    open fun createLoadMoreListener(): BaseQuickAdapter.RequestLoadMoreListener {
        return BaseQuickAdapter.RequestLoadMoreListener {
            // After a first page has been set, pageIndex is 2, so this asks for page 2.
            loadNextPage(buildNextPageParams())
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    open fun getEmptyLayoutId() = 0

    open fun getErrorLayoutId() = 0

    open fun getLoadingLayoutId() = 0

    open fun getExtraLayoutId() = 0

    open fun getToolbarLayoutId() = 0

    abstract fun loadFirstPage(params: HashMap<String, Any>)

    abstract fun loadNextPage(params : HashMap<String, Any>)

    private fun initLayoutSwitcher() {
        applyStubLayouts()

        // The fragment is passed as the RetryListener, so a retry from the error state reloads
        // page 1 through onRetry.
        layoutSwitcher = PageStateView(
            swipe_refresh, loading_view_stub, error_view_stub, empty_view_stub,
            3, this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and extra stubs are inflated before the layout switcher and the adapter are
        // set up.
        if(getToolbarLayoutId() != 0){
            stub_toolbar.layoutResource = getToolbarLayoutId()
            stub_toolbar.inflate()
        }
        if(getExtraLayoutId() != 0){
            extra_view_stub.layoutResource = getExtraLayoutId()
            extra_view_stub.inflate()
        }
        initLayoutSwitcher()
        adapter = createAdapter()
        if (!isLoadMoreDisabled()) {
            adapter.run {
                // Load more starts switched off, so the footer cannot request another page before
                // the first one is shown.
                setEnableLoadMore(false)
                setLoadMoreView(LoadMoreFooterView())
                setOnLoadMoreListener(createLoadMoreListener(), recycler_view)
            }
        }
        recycler_view.run {
            layoutManager = createLayoutManager()
            // Inside run, a bare adapter means the RecyclerView's property, so the qualified form
            // is needed to assign the fragment's field.
            adapter = this@BaseListFragment.adapter
            getItemDecorations().forEach {
                addItemDecoration(it)
            }
        }
        // Clicks on positions with no item are dropped. The unchecked casts hold because the
        // adapter is the one this fragment created.
        adapter.setOnItemClickListener { quickAdapter, v, position ->
            quickAdapter.getItem(position)?.let { item ->
                @Suppress("UNCHECKED_CAST")
                onItemClicked(
                    item as T,
                    quickAdapter as BaseQuickAdapter<T, out BaseViewHolder>,
                    v,
                    position
                )
            }
        }
        if (isPullToRefreshEnabled()) {
            swipe_refresh.setOnRefreshListener(this)
        } else {
            // Disabling the SwipeRefreshLayout removes the pull gesture.
            swipe_refresh.isEnabled = false
        }
        if (hasItemSpacing()) {
            addItemSpacing()
        }
        // Loading is shown last, once layoutSwitcher exists; the first request was already started
        // in onCreateView.
        showLoading()
    }

    open fun onItemClicked(
        item: T, adapter: BaseQuickAdapter<T, out BaseViewHolder>,
        view: View, position: Int
    ) {

    }

    open fun getItemDecorations(): List<RecyclerView.ItemDecoration> = emptyList()

    // A first-page failure keeps an existing list and only shows a toast, or shows the error state
    // with retry when the list is empty; a later-page failure only marks the load-more footer as
    // failed.
    open fun handleError(throwable: Throwable) {
        swipe_refresh.isRefreshing = false
        val message = getErrorMessage(throwable)
        if (isFirstPage()){
            if(getAdapter().data.size > 0){
                ToastUtils.showShort(message)
            }else{
                showError(message)
            }
        }else{
            onLoadMoreFailed()
        }
    }

    // Trace: page 1 with 10 items shows content, replaces the data and moves pageIndex to 2; page
    // 2 with 10 items appends them and moves it to 3; an empty later page ends load more; an empty
    // first page shows the empty state.
    open fun onDataReceived(items: List<T>) {
        swipe_refresh.isRefreshing = false
        if (isFirstPage()) {
            if (items.isNotEmpty()){
                showContent()
                setData(items)
            } else {
                switchToEmpty()
            }
        } else {
            if(items.isNotEmpty()){
                appendData(items)
                onLoadMoreComplete()
            }else{
                onLoadMoreEnd()
            }

        }
    }

    open fun appendData(items: List<T>){
        adapter.addData(items)
    }

    open fun setData(items: List<T>) {
        adapter.run {
            setNewData(items)
        }
        // Advancing here makes the next load-more request ask for page 2.
        pageIndex++
    }

    fun isFirstPage() = pageIndex == 1

    fun showLoading() {
        layoutSwitcher.showLoading()
    }

    fun showError(message: String?) {
        layoutSwitcher.showError(message)
    }

    fun switchToEmpty(message: String = "") {
        layoutSwitcher.showEmpty()
        onEmptyStateShown()
    }

    fun showContent() {
        layoutSwitcher.showData()
    }

    open fun onEmptyStateShown() {

    }

    open fun onLoadMoreComplete() {
        adapter.loadMoreComplete()
        // The cursor only moves after items were appended, so a failed page is requested again
        // with the same number.
        pageIndex++
    }

    open fun onLoadMoreFailed() {
        adapter.loadMoreFail()
    }

    open fun isLoadMoreEnd(): Boolean{
        // The returned value is passed straight to loadMoreEnd; override it to change how the end
        // of the list is shown.
        return false
    }

    open fun onLoadMoreEnd() {
        adapter.loadMoreEnd(isLoadMoreEnd())
    }

    open fun buildFirstPageParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // The first page always asks for page 1 with size 10, whatever pageIndex holds.
        params["page"] =  1
        params["size"] = 10
        return params
    }

    open fun buildNextPageParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // Uses the current cursor, which setData and onLoadMoreComplete advanced past the last
        // page received.
        params["page"] =  pageIndex
        params["size"] = 10
        return params
    }

    open fun addItemSpacing() {
        activity?.let {
            // The gap below the last item equals the action bar height.
            val actionbarHeight = WindowHelper.instance.getActionBarHeight(it)
            recycler_view.addItemDecoration(
                SpacingDecoration(actionbarHeight)
            )
        }
    }

    // Copies each child's own padding into its offsets and adds spacing to the bottom of the last
    // item only. Example: with 5 items, position 4 gets paddingBottom plus spacing and positions 0
    // to 3 get their plain padding. Position 0 is excluded, so a one-item list gets no extra gap.
    private class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemCount = state.itemCount
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            val paddingLeft: Int
            val paddingTop: Int
            val paddingRight: Int
            val paddingBottom: Int
            // A child with no adapter position keeps the offsets set by super.
            if (childAdapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            paddingLeft = view.paddingLeft
            paddingTop = view.paddingTop
            paddingRight = view.paddingRight
            paddingBottom = if (childAdapterPosition == 0 || itemCount <= 0 || childAdapterPosition != itemCount - 1) {
                view.paddingBottom
            } else {
                view.paddingBottom + spacing
            }
            outRect.set(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }

    companion object {}

}
