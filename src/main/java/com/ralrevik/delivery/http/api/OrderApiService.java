package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.DialogMessage;

import io.reactivex.Observable;

import java.util.List;

/**
 * The order API as the container serves it: one service for lookups of either name.
 */
public interface OrderApiService extends OrderApi {

    /**
     * Default arguments of the order calls: useClient is "rider" where its mask bit is set.
     */
    final class Defaults {
        public static Observable<List<DialogMessage>> getDialogMessagesWithDefaults(OrderApiService service, String client, int mask, Object marker) {
            return service.getDialogMessages((mask & 1) != 0 ? "rider" : client);
        }

        public static Observable<Object> markMessageReadWithDefaults(OrderApiService service, String msgId, String useClient, int mask, Object marker) {
            return service.markMessageRead(msgId, (mask & 2) != 0 ? "rider" : useClient);
        }

        private Defaults() {
        }
    }
}
