/*
 * Binds each Order to a row through BaseQuickAdapter's convert callback; the protected constructor
 * lets a subclass keep this binding with its own layout, which needs the same view ids because
 * convert looks them up.
 */
package com.ralrevik.delivery.ui.order;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Order;

/**
 * Rows of the rider's orders: code, status text in the status colour, pickup and delivery
 * addresses and the order's total fee.
 */
public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public OrderAdapter() {
        this(R.layout.item_order);
    }

    protected OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        Order.OrderStatus status = item.getOrderStatus();
        TextView statusView = helper.getView(R.id.order_status);
        // The status supplies a string resource id and a colour resource id; the colour is
        // resolved against the view's own context.
        statusView.setText(status.getDescId());
        statusView.setTextColor(ContextCompat.getColor(statusView.getContext(), status.getColor()));
        // An order code of A12 shows as "No:A12".
        helper.setText(R.id.order_code, "No:" + item.getOrderCode());
        helper.setText(R.id.pickup_address, item.getOrderPickAddress());
        helper.setText(R.id.delivery_address, item.getDeliveryEnd());
        helper.setText(R.id.order_money, item.getTotalCost());
    }
}
