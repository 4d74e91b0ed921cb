/*
 * Feeds CloudMessagingService hand-built RemoteMessage objects and checks the effects on Backend's
 * server, the default EventBus and the NotificationManager. A data push carrying an order code
 * must be confirmed to the server and posted as OrderEvent.Selected, which this test instance
 * receives once it registers itself on the bus. A notification push is shown only when it has both
 * a title and a body. A new token must reach the server only after login, which is checked by
 * counting RxJava scheduling. tearDown unregisters from the bus and resets the RxJava hooks, so
 * one test's handler cannot reach the next test.
 */
package com.ralrevik.delivery.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.service.CloudMessagingService;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: an order push is confirmed and selected, notifications are shown, new tokens are saved. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessagingServiceTest {
    private static final String RIDER = "09170000001";
    private CloudMessagingService service;
    /**
     * The event may be posted from a thread other than the test's, so the field is volatile for
     * the test thread to read it after the await.
     */
    private volatile OrderEvent.Selected selected;

    @Before
    public void setUp() {
        // A fresh service is built for each test through Robolectric, so it has an application
        // context.
        service = Robolectric.buildService(CloudMessagingService.class).create().get();
    }

    @Subscribe
    public void onEvent(OrderEvent.Selected event) {
        selected = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes the schedule handler newTokenIsSavedOnlyWhileLoggedIn installs, even when an
        // assertion fails before that test's own reset.
        RxJavaPlugins.reset();
    }

    @Test
    public void orderPushIsConfirmedAndSelected() {
        // Firebase finds the service by its manifest's intent-filter
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolveService to this app's services, proving the manifest
        // routes pushes to this service.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(CloudMessagingService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        Backend.login(RIDER);
        EventBus.getDefault().register(this);
        // The data map's single entry carries the order JSON; its order code is what the server
        // must record as confirmed.
        service.onMessageReceived(new RemoteMessage("server",
                Collections.singletonMap("1000", "{\"orderCode\":\"O1002\",\"orderStatus\":\"1\"}"), null));

        // Confirmation is asynchronous, so confirmed is polled until the code shows up in the
        // rider's pushConfirmed array.
        assertTrue(Backend.await(() -> confirmed().contains(new JsonPrimitive("O1002"))));
        assertNotNull(selected);
        assertEquals("O1002", selected.getOrder().getOrderCode());
    }

    @Test
    public void notificationNeedsTitleAndBody() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A title without a body, and a body without a title, each post nothing.
        service.onMessageReceived(new RemoteMessage("server", null, new RemoteMessage.Notification("New order", null)));
        service.onMessageReceived(new RemoteMessage("server", null, new RemoteMessage.Notification(null, "O1003 is near you")));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("server", null, new RemoteMessage.Notification("New order", "O1003 is near you")));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("default_channel", shown.getChannelId());
        assertEquals("New order", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("O1003 is near you", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel("default_channel"));
    }

    @Test
    public void newTokenIsSavedOnlyWhileLoggedIn() {
        // Logged out, nothing is sent: no call is scheduled at all (the server could not tell, it refuses a call without a session)
        AtomicInteger scheduled = new AtomicInteger();
        // Every scheduled Runnable passes through this handler, so a count of zero proves that no
        // Rx work was even queued for the logged-out token.
        RxJavaPlugins.setScheduleHandler(run -> {
            scheduled.incrementAndGet();
            return run;
        });
        service.onNewToken("token-before-login");
        assertEquals(0, scheduled.get());
        // Reset before login, so the second half runs with normal scheduling.
        RxJavaPlugins.reset();

        Backend.login(RIDER);
        service.onNewToken("token-after-login");
        assertTrue(Backend.await(() -> "token-after-login".equals(fcmToken())));
    }

    private static JsonArray confirmed() {
        // A rider without the key reads as an empty array, so polling can start before the first
        // confirmation.
        JsonElement marks = Backend.server.rider(RIDER).get("pushConfirmed");
        return marks == null ? new JsonArray() : marks.getAsJsonArray();
    }

    private static String fcmToken() {
        // Null until the server has stored a token.
        JsonElement token = Backend.server.rider(RIDER).get("fcmToken");
        return token == null ? null : token.getAsString();
    }
}
