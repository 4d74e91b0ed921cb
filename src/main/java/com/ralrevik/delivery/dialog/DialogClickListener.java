/*
 * Shared, stateless click listener that posts the OrderEvent.Dismissed singleton through
 * EventPublisher on each click; MessageManager hands it to ImageDialog.
 */
package com.ralrevik.delivery.dialog;

import android.view.View;

import com.ralrevik.delivery.event.EventPublisher;
import com.ralrevik.delivery.event.OrderEvent;

final class DialogClickListener implements View.OnClickListener {
    public final static DialogClickListener INSTANCE = new DialogClickListener();


    @Override
    public final void onClick(View it) {
        EventPublisher.INSTANCE.post(OrderEvent.Dismissed.INSTANCE);
    }

}
