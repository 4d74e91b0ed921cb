/*
 * Shows the Parcelable items passed in the arguments as a bottom-sheet list, one row per item
 * using its toString(). Tapping a row calls the listener stored in the same arguments and then
 * closes the sheet. Both the items and the listener are read lazily from arguments on first use,
 * so they must be set before the view is created.
 */
package com.ralrevik.delivery.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrevik.delivery.R
import com.yqritc.recyclerviewflexibledivider.b_2
import java.io.Serializable

class ListDialogFragment<T : Parcelable> : BottomSheetDialogFragment() {
    /**
     * Casting to the non-null ArrayList throws if the arguments hold no "data" entry.
     */
    val data by lazy {
        (
                arguments?.getParcelableArrayList<T>("data")
                ) as ArrayList<T>
    }

    val listener by lazy {
        arguments?.getSerializable("listener") as ListDialogFragment.OnItemSelectListener<T>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_list_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
                .findViewById<RecyclerView>(R.id.rclItems).layoutManager = LinearLayoutManager(activity)
        val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_single) {
            override fun convert(helper: BaseViewHolder?, item: T) {
                helper?.setText(R.id.`text`, item.toString())
            }
        }
        adapter.setNewData(data)
        requireView().findViewById<RecyclerView>(R.id.rclItems).addItemDecoration(b_2.a_2(activity)
                .b(R.color.divider)
                .c(1)
                .a(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                .c())
        requireView().findViewById<RecyclerView>(R.id.rclItems).adapter = adapter
        // The tapped item is looked up in the adapter's own data by position, and the listener
        // sees it before dismiss() closes the sheet.
        adapter.setOnItemClickListener { adapter, view, position ->
            listener.onItemSelect(adapter.data[position] as T)
            dismiss()
        }
    }

    /**
     * Extends Serializable so an implementation can be stored in the arguments bundle and read
     * back by getSerializable.
     */
    interface OnItemSelectListener<in T> : Serializable {
        fun onItemSelect(item: T)
    }

    companion object
}
