/*
 * Order-related events whose private constructor restricts subclasses to the nested ones. Pickup,
 * Delivered, Refresh and Dismissed carry no data and each exists as one shared instance. Selected
 * and Updated each wrap the non-null Order given to their constructor.
 */
package com.ralrevik.delivery.event;

import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.entities.Order;

public abstract class OrderEvent {

    private OrderEvent() {
    }

    public static final class Pickup extends OrderEvent {

        /**
         * Because the data-free events are singletons, they can be posted repeatedly without
         * allocation, and receivers may compare them by identity.
         */
        public static final Pickup INSTANCE = new Pickup();

        private Pickup() {
            super();
        }
    }

    public static final class Delivered extends OrderEvent {

        public static final Delivered INSTANCE = new Delivered();

        private Delivered() {
            super();
        }
    }

    public static final class Refresh extends OrderEvent {

        public static final Refresh INSTANCE = new Refresh();

        private Refresh() {
            super();
        }
    }


    public static final class Selected extends OrderEvent {

        private final Order order;

        public Selected(Order order) {
            super();

            Intrinsics.checkParameterIsNotNull(order, "order");

            this.order = order;
        }

        public final Order getOrder() {
            return order;
        }

    }

    public static final class Updated extends OrderEvent {

        private final Order order;

        public Updated(Order order) {
            super();
            Intrinsics.checkParameterIsNotNull(order, "order");

            this.order = order;
        }

    }

    public static final class Dismissed extends OrderEvent {

        public static final Dismissed INSTANCE = new Dismissed();

        private Dismissed() {
            super();
        }

    }

}
