package com.ralrevik.delivery.ui.pickup;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.ui.order.OrderAdapter;

/**
 * Rows of the grab and in-progress lists: an order's row plus its time (the booked time, in the
 * reservation colour, for a reservation) and distance.
 */
public final class PickupAdapter extends OrderAdapter {

    public PickupAdapter() {
        super(R.layout.item_pickup);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        super.convert(helper, item);
        boolean booked = !item.getBookedTime().isEmpty();
        TextView timeView = helper.getView(R.id.order_time);
        timeView.setText(booked ? "Booked for " + item.getBookedTime() : item.getCreateTime());
        timeView.setTextColor(ContextCompat.getColor(timeView.getContext(), item.getOrderType().getColor()));
        helper.setText(R.id.order_distance, item.getDeliveryDistance() + " km");
    }
}
