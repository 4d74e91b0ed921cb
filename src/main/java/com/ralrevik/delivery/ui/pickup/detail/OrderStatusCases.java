/*
 * Filled once when the class loads, CASE_BY_ORDINAL is indexed by a status's ordinal(), so
 * WAIT_FOR_GRAB_GOODS reads 1 and RETURN_PAYMENT reads 7.
 */
package com.ralrevik.delivery.ui.pickup.detail;

import com.ralrevik.delivery.entities.Order;

// Maps each order status to its case index for switch statements.
public final class OrderStatusCases {
    /**
     * Sized by values().length, so any ordinal is a valid index; a status not set below keeps
     * Java's default 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[Order.OrderStatus.values().length];

    static {
        CASE_BY_ORDINAL[Order.OrderStatus.WAIT_FOR_GRAB_GOODS.ordinal()] = 1;
        CASE_BY_ORDINAL[Order.OrderStatus.IN_PROGRESS.ordinal()] = 2;
        CASE_BY_ORDINAL[Order.OrderStatus.COMPLETED.ordinal()] = 3;
        CASE_BY_ORDINAL[Order.OrderStatus.UNKNOWN.ordinal()] = 4;
        CASE_BY_ORDINAL[Order.OrderStatus.UN_GRABBED.ordinal()] = 5;
        CASE_BY_ORDINAL[Order.OrderStatus.ALL_DELIVERED.ordinal()] = 6;
        CASE_BY_ORDINAL[Order.OrderStatus.RETURN_PAYMENT.ordinal()] = 7;
    }
}
