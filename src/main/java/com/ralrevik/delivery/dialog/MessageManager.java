/*
 * Singleton through which screens show server-sent dialog messages. fetchMessages asks
 * OrderApiService for the messages and passes the list to the caller's listener on the Android
 * main thread. markMessageRead reports one message as read, and showUrlDialog opens an ImageDialog
 * for an image URL. The API service comes from a lazy value set up in a static initializer and
 * resolved on first use. Both network calls drop their subscriptions, and their errors go to
 * consumers that do nothing.
 */
package com.ralrevik.delivery.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.ralrevik.delivery.entities.DialogMessage;
import com.ralrevik.delivery.http.api.OrderApiService;
import com.ralrevik.delivery.view.imagedialog.ImageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MessageManager implements org.koin.f.a_2 {
    static final KProperty[] orderApiServiceDelegates;

    public final static MessageManager instance = new MessageManager();

    private static final Lazy orderApiServiceLazy;

    @Override
    public org.koin.a.b_2 g() {
        return org.koin.f.a_2.a_3.a(this);
    }

    // 通过 Koin 延迟获取 OrderApiService
    static {
        String name = "";
        org.koin.a.f.b_2 qualifier = null;
        Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        // The block reads the instance field, which static initialization has already assigned. It
        // runs only on the first getValue, and the default Kotlin lazy caches the result for every
        // later call.
        orderApiServiceLazy = LazyKt.lazy(new Function0<Object>() {
            @Override
            public Object invoke() {
                org.koin.a.b_2 koin = instance.g();
                return koin.a().a(new org.koin.a.b.d_2(name, Reflection.getOrCreateKotlinClass(OrderApiService.class), qualifier, parameters));
            }
        });
    }

    /**
     * Each call returns the same cached OrderApiService; only the first call triggers the lookup
     * in the lazy block.
     */
    private final OrderApiService getOrderApiService() {
        Lazy lazy = orderApiServiceLazy;
        KProperty property = MessageManager.orderApiServiceDelegates[0];
        return (OrderApiService) lazy.getValue();
    }

    public final void showUrlDialog(Context context, String url) {
        (new ImageDialog(context, (View.OnClickListener) DialogClickListener.INSTANCE)).setImageUrl(url).show();
    }

    @SuppressLint({"CheckResult"})
    public final void fetchMessages(MessageManager.DialogMessageListener onDialogMessageListener) {
        // The null and mask 1 make the Defaults helper use the declared default for the omitted
        // parameter. observeOn moves delivery to the main thread so the listener can touch views.
        // The Disposable is discarded, so the fetch cannot be cancelled.
        OrderApiService.Defaults.getDialogMessagesWithDefaults(this.getOrderApiService(), null, 1, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new MessagesConsumer(onDialogMessageListener), IgnoreErrorConsumer.INSTANCE);
    }

    @SuppressLint({"CheckResult"})
    public final void markMessageRead(String msgId) {
        // There is no observeOn here because neither consumer touches the UI; success and error
        // are both discarded.
        OrderApiService.Defaults.markMessageReadWithDefaults(this.getOrderApiService(), msgId, null, 2, null).subscribe(NoopConsumer.INSTANCE, NoopErrorConsumer.INSTANCE);
    }


    private MessageManager() {
    }

    static {
        KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MessageManager.class), "orderApiService", "getOrderApiService()Lcom/ralrevik/delivery/http/api/OrderApiService;"))};
        orderApiServiceDelegates = delegates;
    }

    /**
     * Callback for fetchMessages, invoked on the main thread with the list exactly as the API
     * delivered it.
     */
    public interface DialogMessageListener {
        void onMessages(List<DialogMessage> messages);
    }
}
