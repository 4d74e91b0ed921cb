/*
 * Hands out the wrapped value once: the first consume returns it and later calls return null,
 * which a null content also returns on the first call.
 */
package com.ralrevik.delivery.common;

/**
 * 包装一次性事件，防止事件重复响应
 */
public class ConsumableEvent<T> {
    private final T content;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    private boolean consumed;


    public final T consume(){
        if (consumed){
            return null;
        }else {
            consumed = true;
            return content;
        }
    }
}
