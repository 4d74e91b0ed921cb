/*
 * Drives the main screen's second tab under Robolectric against the Backend test server. openTab
 * logs a rider in, sets the simulated network, builds MainActivity and switches the bottom
 * navigation to the in-progress tab before reading that tab's list. The first test checks the
 * listed codes, a reload on a Refresh event after a grab, opening rows, and a row's new status
 * after a round trip through the detail screen. The second test checks the error page when the
 * first load fails offline, and a toast that keeps the rows when a later reload fails. close puts
 * the network back and destroys the activity after each test.
 */
package com.ralrevik.delivery.orders;

import static com.ralrevik.delivery.Backend.await;
import static com.ralrevik.delivery.orders.OrderScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.event.EventPublisher;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 6: the in-progress list (second tab of the main screen), and how the lists meet a failed load. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InProgressListTest {
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    /**
     * Root view of the in-progress tab's fragment, set by openTab; the error page and retry button
     * are read from it.
     */
    private View tab;

    private RecyclerView openTab(boolean connected) {
        Backend.login("09170000001");
        // The network state is set before the activity is built, so the tab's first load already
        // sees it; with false, the error-page test expects that load to fail.
        online(connected);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_in_progress);
        tab = main.getSupportFragmentManager().findFragmentByTag("fragnav_tab_1").getView();
        return tab.findViewById(R.id.recycler_view);
    }

    /** Ends the screen, so that its lists leave the event bus. */
    @After
    public void close() {
        // The network is turned back on first, so the next test does not start offline after a
        // test that ended offline.
        online(true);
        screen.pause().stop().destroy();
    }

    @Test
    public void listsActiveOrdersReloadsOnRefreshAndOpensAnOrder() {
        RecyclerView list = openTab(true);
        assertTrue(await(() -> texts(list, R.id.order_code).equals(asList("No:O2001", "No:O2002", "No:O2003", "No:O2004"))));

        // O1001 is grabbed on the server for this rider; the list learns of it only after the
        // Refresh event, and pass(100) runs the handler delays so the reload happens before the
        // codes are awaited.
        orders().grabOrder("O1001").blockingFirst();
        EventPublisher.INSTANCE.post(OrderEvent.Refresh.INSTANCE);
        pass(100);
        assertTrue(await(() -> texts(list, R.id.order_code).equals(asList("No:O1001", "No:O2001", "No:O2002", "No:O2003", "No:O2004"))));

        // Child 2 is the third row, O2002, by the order asserted just above.
        list.getChildAt(2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PickupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O2002", next.getStringExtra("orderCode"));

        // move O2001 on through its detail screen, then come back to the list
        list.getChildAt(1).performClick();
        // The main screen is paused while the detail screen is in front and resumed after it
        // finishes. The check below then expects row 1, O2001, to show the in-progress status,
        // which it can only do if the list has read the new status.
        screen.pause();
        PickupDetailActivity detail = Robolectric.buildActivity(PickupDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // After the pickup tap, the button's label becomes this in-progress action text.
        String delivered = main.getString(R.string.order_status_text_in_progress);
        assertTrue(await(() -> text(detail.findViewById(R.id.action_button)).equals("Picked up")));
        detail.findViewById(R.id.action_button).performClick();
        assertTrue(await(() -> text(detail.findViewById(R.id.action_button)).equals(delivered)));
        detail.finish();
        screen.resume();
        pass(100);
        assertTrue(await(() -> texts(list, R.id.order_status).get(1).equals(main.getString(R.string.order_status_in_progress))));
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhenNothingIsShownAndOtherwiseKeepsTheRows() {
        RecyclerView list = openTab(false);
        String offline = main.getString(R.string.error_no_connection);
        // error_msg may not be in the tab until the error page is shown, so the null check sits
        // inside the await.
        assertTrue(await(() -> tab.findViewById(R.id.error_msg) != null && tab.findViewById(R.id.error_msg).isShown()));
        assertEquals(offline, text(tab.findViewById(R.id.error_msg)));

        online(true);
        tab.findViewById(R.id.retry_button).performClick();
        // "At least four" rather than an exact list, since the in-progress rows can grow with
        // orders grabbed earlier in the same run.
        assertTrue(await(() -> list.isShown() && list.getChildCount() >= 4));
        assertFalse(tab.findViewById(R.id.error_msg).isShown());

        // A reload that fails while rows are showing leaves the list in place and reports the same
        // no-connection text as a toast.
        online(false);
        EventPublisher.INSTANCE.post(OrderEvent.Refresh.INSTANCE);
        pass(100);
        assertTrue(await(() -> offline.equals(toast())));
        assertTrue(list.isShown());
        assertTrue(list.getChildCount() >= 4);
    }
}
