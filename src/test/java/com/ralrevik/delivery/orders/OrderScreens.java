package com.ralrevik.delivery.orders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.http.api.OrderApiService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import org.robolectric.shadows.ShadowToast;

/** Reads the order screens, and reaches the app's order service and network state. */
final class OrderScreens {
    private static NetworkInfo network;

    /** The app's own order service, from its container. */
    static OrderApiService orders() {
        return (OrderApiService) org.koin.android.a.a.a_2.a(RalreVikApp.instance).a().a(new org.koin.a.b.d_2(
                "", Reflection.getOrCreateKotlinClass(OrderApiService.class), null, org.koin.a.c.b_2.a()));
    }

    /** The text of the view id in each row of the list that has one, in order; "" where it is hidden. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getVisibility() == View.VISIBLE ? text(view) : "");
            }
        }
        return texts;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the latest toast (utilcode's ToastUtils shows its own layout). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    /** Runs the main looper's tasks of the next ms milliseconds (handler delays). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RalreVikApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    private OrderScreens() {
    }
}
