/*
 * Singleton that hands any non-null event to the default EventBus instance, which delivers it to
 * subscribers registered for that event's type.
 */
package com.ralrevik.delivery.event;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class EventPublisher {

    public static final EventPublisher INSTANCE = new EventPublisher();

    private EventPublisher() {

    }

    public final void post(Object event) {
        Intrinsics.checkParameterIsNotNull(event, "event");

        EventBus.getDefault().post(event);
    }

}
