/*
 * Shows one order and drives its single action button through PickupViewModel. onViewCreated
 * observes the view model's state, then requests the order; each loaded order is stored and
 * rendered, and the button's action comes from the status's case in OrderStatusCases. A tap sends
 * a grab or next-status request, or opens a gallery picker whose image is uploaded through
 * UploadService before the view model records it. The button stays disabled while a request is
 * pending and is re-enabled on an error or a cancelled pick.
 */
package com.ralrevik.delivery.ui.pickup.detail

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig.SINGLE
import com.luck.picture.lib.config.PictureMimeType
import com.ralrevik.delivery.R
import com.ralrevik.delivery.base.fragment.ViewModelFragment
import com.ralrevik.delivery.entities.Order
import com.ralrevik.delivery.event.OrderEvent
import com.ralrevik.delivery.exception.ApiMessageException
import com.ralrevik.delivery.http.api.UploadService
import com.ralrevik.delivery.ui.pickup.PickupState
import com.ralrevik.delivery.ui.pickup.PickupViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_pickup_detail.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

/**
 * One order: its addresses, its fees and one button that takes the order to its next status.
 */
class PickupDetailFragment : ViewModelFragment<PickupViewModel>() {

    private val pickupViewModel by viewModel<PickupViewModel>()
    private val uploadService by inject<UploadService>()
    private val disposables = CompositeDisposable()
    /**
     * Read once on first use; a missing argument gives an empty code, which is still sent to the
     * view model.
     */
    private val orderCode by lazy { arguments?.getString("orderCode") ?: "" }
    /**
     * The last order shown; null until the first load, so taps before then do nothing.
     */
    private var order: Order? = null

    override fun getViewModel(): PickupViewModel = pickupViewModel

    override fun getLayoutRes() = R.layout.fragment_pickup_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location_list.layoutManager = LinearLayoutManager(activity)
        fee_list.layoutManager = LinearLayoutManager(activity)
        action_button.setOnClickListener { order?.let { onAction(it) } }
        pickupViewModel.state.observe(viewLifecycleOwner, Observer {
            // A null value, or a state type not listed, falls through the when without effect.
            when (val state = it?.consume()) {
                is PickupState.OrderLoaded -> showOrder(state.order)
                is PickupState.OrderDetailLoaded -> {
                    // the order moved on: the lists behind this screen reload
                    EventBus.getDefault().post(OrderEvent.Refresh.INSTANCE)
                    showOrder(state.order)
                }
                is PickupState.OrderCancelled -> {
                    EventBus.getDefault().post(OrderEvent.Refresh.INSTANCE)
                    activity?.finish()
                }
                // the proof is in: the return-payment step is done
                is PickupState.ImageUploaded -> pickupViewModel.loadOrderDetail(orderCode)
            }
        })
        pickupViewModel.loadOrder(orderCode)
    }

    private fun showOrder(order: Order) {
        this.order = order
        order_no.text = "No:${order.orderCode}"
        location_list.adapter = LocationTimelineAdapter(requireContext(), order.orderAddress)
        fee_list.adapter = OrderFeeAdapter(order)
        val status = order.getOrderStatus()
        action_button.setText(status.buttonTextId)
        // Completed or unknown orders still show their button text but cannot be tapped.
        action_button.isEnabled = actionOf(order) != 0
    }

    /** The button's action, by the status's case in OrderStatusCases; 0: none (completed, unknown). */
    private fun actionOf(order: Order): Int =
        when (val case = OrderStatusCases.CASE_BY_ORDINAL[order.getOrderStatus().ordinal]) {
            // A return-payment order (case 7) needs a picked proof image first when
            // needUploadProof says so; otherwise it advances like the others.
            7 -> if (order.needUploadProof()) ACTION_PROOF else ACTION_NEXT
            5 -> ACTION_GRAB
            // Case 1 waits for goods, 2 is in progress and 6 is all delivered; each advances
            // through loadOrderDetail.
            1, 2, 6 -> ACTION_NEXT
            else -> 0
        }

    private fun onAction(order: Order) {
        when (actionOf(order)) {
            // cancelOrder runs the grab request
            ACTION_GRAB -> pickupViewModel.cancelOrder(order.orderCode)
            ACTION_NEXT -> pickupViewModel.loadOrderDetail(order.orderCode)
            ACTION_PROOF -> PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(SINGLE).compress(true).forResult(REQUEST_PROOF)
            else -> return
        }
        // Stays disabled until a new state or an error arrives, so a second tap cannot send the
        // request twice; the else branch returns first and leaves the button as it was.
        action_button.isEnabled = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PROOF) return
        val path = PictureSelector.obtainMultipleResult(data).firstOrNull()?.compressPath
        // A cancelled pick or a missing compressed path re-enables the button so the rider can try
        // again.
        if (resultCode != RESULT_OK || path == null) {
            action_button.isEnabled = true
            return
        }
        // The compressed file is sent as the multipart part named "file", under its own file name.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
        val part = MultipartBody.Part.createFormData("file", File(path).name, body)
        // The upload's returned data goes to uploadImage with the order code, and ImageUploaded
        // then reloads the detail; the subscription is held so onDestroy can dispose it.
        disposables.add(uploadService.uploadFile(part)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { pickupViewModel.uploadImage(orderCode, it.data) },
                Consumer { showThrowable(it); showError(it) }))
    }

    override fun showError(throwable: Throwable) {
        super.showError(throwable)
        // the base toasts wrapped errors only; the view model hands this one on unwrapped
        if (throwable is ApiMessageException) showThrowable(throwable)
        // The ?. covers an error that arrives after the view is gone; with no order yet the button
        // stays disabled, otherwise it follows the order's action.
        action_button?.isEnabled = order?.let { actionOf(it) != 0 } ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes a pending upload so its callbacks no longer reach the destroyed fragment.
        disposables.clear()
    }

    companion object {
        const val REQUEST_PROOF = 104
        /**
         * Action codes returned by actionOf; 0 is kept for no action.
         */
        private const val ACTION_GRAB = 1
        private const val ACTION_NEXT = 2
        private const val ACTION_PROOF = 3
    }
}
