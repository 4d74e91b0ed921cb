package com.ralrevik.delivery.orders;

import static com.ralrevik.delivery.Backend.await;
import static com.ralrevik.delivery.orders.OrderScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.event.EventPublisher;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.ui.pickup.PickupFragment;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 5: the grab list (first tab of the main screen) and its online switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GrabListTest {
    private static final String RIDER = "09170000001";
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private PickupFragment grab;
    private View grabList;

    /** Logs the rider in with the server's online status set, and opens the main screen on the grab list. */
    private Switch launch(String status) {
        Backend.login(RIDER);
        Backend.rider().setOnlineStatus(status).blockingFirst();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        grab = (PickupFragment) main.getSupportFragmentManager().findFragmentByTag("fragnav_tab_0");
        grabList = grab.getView();
        Switch online = grabList.findViewById(R.id.online_switch);
        await(() -> online.isChecked() == status.equals("1"));
        return online;
    }

    private RecyclerView list() {
        return grabList.findViewById(R.id.recycler_view);
    }

    private boolean empty() {
        View empty = grabList.findViewById(R.id.empty_content_view);
        return empty != null && empty.isShown();
    }

    private static String serverStatus() {
        return Backend.server.rider(RIDER).get("onlineStatus").getAsString();
    }

    /** Ends the screen, so that its lists leave the event bus. */
    @After
    public void close() {
        online(true);
        screen.pause().stop().destroy();
    }

    @Test
    public void listsGrabbableOrdersGoesOnlineOpensAnOrderAndShowsEmptyWhenNoneAreLeft() {
        Switch online = launch("0");
        assertTrue(await(() -> texts(list(), R.id.order_code).equals(asList("No:O1001", "No:O1002", "No:O1003"))));
        assertFalse(online.isChecked());
        online.performClick();
        assertTrue(await(() -> serverStatus().equals("1")));
        assertTrue(await(online::isChecked));

        list().getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PickupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1002", next.getStringExtra("orderCode"));

        // a rider with credit enough grabs them all: the list shows its empty state
        Backend.login("09170000005");
        for (String code : new String[] {"O1001", "O1002", "O1003"}) {
            orders().grabOrder(code).blockingFirst();
        }
        grab.onRefresh();
        assertTrue(await(this::empty));
        assertFalse(list().isShown());
    }

    @Test
    public void theSwitchSpringsBackWhenItsCallFails() {
        Switch online = launch("1");
        assertTrue(online.isChecked());
        online(false);
        online.performClick();
        assertTrue(await(online::isChecked));
        assertEquals("1", serverStatus());

        online(true);
        online.performClick();
        assertTrue(await(() -> serverStatus().equals("0")));
        // the server holds "0" before the screen has its answer: wait for the screen to know it
        assertTrue(await(() -> !PickupFragment.getOnline$p(grab)));
        assertFalse(online.isChecked());
        // now known offline: a failed tap asks to go online and springs back off
        online(false);
        online.performClick();
        assertTrue(await(() -> !online.isChecked()));
        assertEquals("0", serverStatus());
    }

    @Test
    public void aSelectedOrderGoesOnTopOnceAndDismissedSetsTheRiderOnline() {
        launch("0");
        // (the list may be empty: another test may have had its orders grabbed)
        assertTrue(await(() -> list().isShown() || empty()));
        String pushed = "{\"orderCode\":\"O3001\",\"orderStatus\":\"1\"}";
        for (int i = 0; i < 2; i++) {
            EventPublisher.INSTANCE.post(new OrderEvent.Selected(new Gson().fromJson(pushed, Order.class)));
        }
        assertTrue(await(() -> list().isShown() && texts(list(), R.id.order_code).get(0).equals("No:O3001")));
        assertEquals(1, texts(list(), R.id.order_code).stream().filter("No:O3001"::equals).count());

        EventPublisher.INSTANCE.post(OrderEvent.Dismissed.INSTANCE);
        assertTrue(await(() -> serverStatus().equals("1")));
        assertTrue(await(((Switch) grabList.findViewById(R.id.online_switch))::isChecked));
    }
}
