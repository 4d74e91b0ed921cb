package com.ralrevik.delivery.ui.pickup;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Order;

/**
 * Rows of the grab and in-progress lists: code, time (the booked time, in the reservation colour,
 * for a reservation), status text in the status colour, pickup and delivery addresses, distance
 * and the order's total fee.
 */
public final class PickupAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public PickupAdapter() {
        super(R.layout.item_pickup);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        Order.OrderStatus status = item.getOrderStatus();
        TextView statusView = helper.getView(R.id.order_status);
        statusView.setText(status.getDescId());
        statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), status.getColor()));
        boolean booked = !item.getBookedTime().isEmpty();
        TextView timeView = helper.getView(R.id.order_time);
        timeView.setText(booked ? "Booked for " + item.getBookedTime() : item.getCreateTime());
        timeView.setTextColor(ContextCompat.getColor(timeView.getContext(), item.getOrderType().getColor()));
        helper.setText(R.id.order_code, "No:" + item.getOrderCode());
        helper.setText(R.id.pickup_address, item.getOrderPickAddress());
        helper.setText(R.id.delivery_address, item.getDeliveryEnd());
        helper.setText(R.id.order_distance, item.getDeliveryDistance() + " km");
        helper.setText(R.id.order_money, item.getTotalCost());
    }
}
