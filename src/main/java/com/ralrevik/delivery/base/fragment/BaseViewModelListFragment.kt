/*
 * Connects BaseListFragment to a ListViewModel. First-page and next-page requests both go to the
 * same load call, with the page number carried only in params. Results return through the view
 * model's result LiveData, where each emission is consumed and routed to onDataReceived or
 * handleError.
 */
package com.ralrevik.delivery.base.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ralrevik.delivery.base.mvp.ListState
import com.ralrevik.delivery.base.mvp.ListViewModel

abstract class BaseViewModelListFragment<T, VM : ListViewModel<T>> : BaseListFragment<T>() {

    abstract fun getViewModel(): VM

    override fun loadFirstPage(params: HashMap<String, Any>) {
        getViewModel().load(params)
    }

    override fun loadNextPage(params: HashMap<String, Any>) {
        getViewModel().load(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing here, after onViewCreated, means the adapter and layout switcher exist before
        // any result is handled. A null from consume is ignored.
        getViewModel().result.observe(viewLifecycleOwner, Observer {
            when (val state = it?.consume()){
                is ListState.Items<*> ->{
                    onDataReceived(state.items as List<T>)
                }
                is ListState.Failure -> {
                    handleError(state.throwable)
                }
            }
        })
    }

}
