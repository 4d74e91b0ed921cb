/*
 * Hosts a single DeliveryFragment through SingleFragmentActivity and titles the screen "My
 * orders".
 */
package com.ralrevik.delivery.ui.order;

import android.os.Bundle;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.ui.delivery.DeliveryFragment;

/**
 * The rider's orders, one tab per status, under a fixed title.
 */
public final class MyOrdersActivity extends SingleFragmentActivity<DeliveryFragment> {

    @Override
    public DeliveryFragment createFragment() {
        return new DeliveryFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it replaces any title set while the base class created the
        // screen.
        setTitle("My orders");
    }
}
