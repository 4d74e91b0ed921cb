package com.ralrevik.delivery.event;

import a.d.b.i;

import org.greenrobot.eventbus.c_2;

public final class EventPublisher {

    public static final EventPublisher INSTANCE = new EventPublisher();

    private EventPublisher() {

    }

    /**
     * Every event post from the app goes through this one singleton.
     */
    public final void post(Object event) {
        i.b(event, "event");

        c_2.a().c(event);
    }

}
