/*
 * Success callback for MessageManager.fetchMessages. It casts each emitted item to a List of
 * DialogMessage and forwards it unchanged to the listener captured at construction.
 */
package com.ralrevik.delivery.dialog;

import com.ralrevik.delivery.entities.DialogMessage;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MessagesConsumer implements Consumer {
    final MessageManager.DialogMessageListener listener;

    public final void onMessages(List<DialogMessage> messages) {
        MessageManager.DialogMessageListener dialogListener = this.listener;
        List it = messages;
        dialogListener.onMessages(it);
    }

    @Override
    public void accept(Object o) {
        // This is an unchecked cast; an item that is not a List throws ClassCastException here.
        onMessages((List) o);
    }

    MessagesConsumer(MessageManager.DialogMessageListener listener) {
        this.listener = listener;
    }
}
