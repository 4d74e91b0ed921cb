package com.ralrevik.delivery.ui.pickup.detail;

import com.ralrevik.delivery.entities.Order;

// Maps each order status to its case index for switch statements.
public final class OrderStatusSwitchMap2 {
    /**
     * Indexed by ordinal, so the array is sized to the enum. Statuses not assigned below keep 0,
     * which matches no case label.
     */
    public static final int[] $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus = new int[Order.OrderStatus.values().length];

    static {
        // Case numbers start at 1 so that 0 can mean "not mapped".
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.WAIT_FOR_GRAB_GOODS.ordinal()] = 1;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.IN_PROGRESS.ordinal()] = 2;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.COMPLETED.ordinal()] = 3;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.UN_GRABBED.ordinal()] = 5;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.ALL_DELIVERED.ordinal()] = 6;
        $SwitchMap$com$ralrevik$delivery$entities$Order$OrderStatus[Order.OrderStatus.RETURN_PAYMENT.ordinal()] = 7;
    }
}
