/*
 * Tests MainActivity for logged-in riders. open logs in, builds the activity and advances the main
 * looper. Helpers find the visible tab fragment, switch tabs, open the drawer and run drawer
 * items, each moving the looper's clock by a fixed time so posted work and animations finish. The
 * test object also subscribes to the EventBus for one test, and onEvent records the Dismissed
 * event in the dismissed field.
 */
package com.ralrevik.delivery.main;

import static com.ralrevik.delivery.entry.SplashTest.fcmToken;
import static com.ralrevik.delivery.entry.SplashTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.http.api.OrderApiService;
import com.ralrevik.delivery.ui.account.AccountFragment;
import com.ralrevik.delivery.ui.inprogress.InProgressFragment;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.pickup.PickupFragment;
import com.ralrevik.delivery.ui.settings.MoreSettingsActivity;
import com.ralrevik.delivery.view.imagedialog.ImageDialog;
import com.ralrevik.delivery.webview.WebActivity;

import java.time.Duration;

import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: bottom tabs, drawer, header, dialog messages and the events it answers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can drive the lifecycle later, as the resume test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by the EventBus subscriber below; volatile in case the event is posted from another
     * thread.
     */
    private volatile boolean dismissed;

    private void open(String mobile) {
        Backend.login(mobile);
        open();
    }

    private void open() {
        // Creates, starts and resumes the activity, then gives it 300 ms of looper time to load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment shown() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tab fragments share one container and are hidden, not removed, so the visible one is
            // the non-hidden fragment there.
            if (f.getId() == R.id.main_fragment_content && !f.isHidden()) {
                return f;
            }
        }
        // Null when no fragment is visible; drawerOpens would then fail.
        return null;
    }

    private BottomNavigationView tabs() {
        return main.findViewById(R.id.navigation);
    }

    private void select(int tab) {
        tabs().setSelectedItemId(tab);
        // Lets the tab switch's fragment transaction run.
        idle(100);
    }

    /** Taps the shown list's menu button (the drawer closed before). */
    private boolean drawerOpens() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Closes without animation, so each check starts from a closed drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        shown().getView().findViewById(R.id.hamburg).performClick();
        idle(1000);
        // Without this the drawer's slide never advances and it would not count as visible.
        drawer.computeScroll(); // the slide moves when drawn; nothing draws here
        return drawer.isDrawerVisible(GravityCompat.START);
    }

    /** Chooses a drawer item and returns the screen it opens (items act once the drawer has closed). */
    private Intent drawerItem(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Items take effect only after the drawer has closed, so the looper is advanced past that.
        idle(300);
        // Null when the item started no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    @Subscribe
    public void onEvent(OrderEvent.Dismissed event) {
        dismissed = true;
    }

    @Test
    public void tabsShowTheirPagesAndTheHeaderTheMobile() {
        open("09170000001");
        // The drawer header shows the logged-in mobile.
        TextView user = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        assertEquals("09170000001", user.getText().toString());
        assertTrue(shown() instanceof PickupFragment);
        // The menu button of both the pickup list and the in-progress list opens the drawer.
        assertTrue(drawerOpens());
        select(R.id.navigation_in_progress);
        assertTrue(shown() instanceof InProgressFragment);
        assertTrue(drawerOpens());
        select(R.id.navigation_profile);
        assertTrue(shown() instanceof AccountFragment);
        select(R.id.navigation_order_list);
        assertTrue(shown() instanceof PickupFragment);
    }

    @Test
    public void reselectingScrollsToTheTopAndResumingReloadsTheAccount() {
        open("09170000001");
        PickupFragment grab = (PickupFragment) shown();
        // Waits for the three seeded orders to load.
        assertTrue(Backend.await(() -> grab.getAdapter().getData().size() == 3));
        RecyclerView list = grab.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(2);
        idle(100);
        // Reselecting the tab already shown scrolls its list back to the first item.
        select(R.id.navigation_order_list);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        select(R.id.navigation_profile);
        TextView credit = shown().getView().findViewById(R.id.credit);
        assertTrue(Backend.await(() -> credit.getText().toString().startsWith("Credit:")));
        String before = credit.getText().toString();
        // While the screen is away, a grab holds more of the credit
        OrderApiService orders = (OrderApiService) org.koin.android.a.a.a_2.a(RalreVikApp.instance).a().a(new org.koin.a.b.d_2(
                "", Reflection.getOrCreateKotlinClass(OrderApiService.class), null, org.koin.a.c.b_2.a()));
        // Grabbing O1001 changes the credit on the server while the tab still shows the old
        // figure.
        orders.grabOrder("O1001").blockingFirst();
        // Runs the activity through background and back; the resume is what must reload the
        // account.
        controller.pause().stop().start().resume();
        assertTrue(Backend.await(() -> !credit.getText().toString().equals(before)));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        open("09170000001");
        // Each drawer item id paired with a fragment that its web page URL must contain.
        Object[][] items = {{R.id.nav_contact_us, "app_user_contanct"}, {R.id.nav_faq, "app_faq"},
                {R.id.nav_privacy_agreement, "app_user_private"}, {R.id.nav_user_agreement, "app_user_protocol"}};
        for (Object[] item : items) {
            Intent web = drawerItem((Integer) item[0]);
            assertEquals(WebActivity.class.getName(), screen(web));
            assertTrue(web.getStringExtra("url").contains((String) item[1]));
        }
        // This item opens the settings screen and does not finish the main screen.
        assertEquals(MoreSettingsActivity.class.getName(), screen(drawerItem(R.id.nav_my_orders)));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDrawersLogOutEndsTheSession() {
        open("09170000001");
        // Waits until the push token is registered, so its deletion below shows the logout cleared
        // it.
        assertTrue(Backend.await(() -> fcmToken("09170000001") != null && !fcmToken("09170000001").isEmpty()));
        // This drawer item logs out and opens the login screen.
        assertEquals(LoginActivity.class.getName(), screen(drawerItem(R.id.nav_more_settings)));
        assertTrue(main.isFinishing());
        assertTrue(Backend.await(() -> !SessionManager.instance.isLoggedIn()));
        assertEquals("", fcmToken("09170000001"));
    }

    @Test
    public void aRejectedCallWhoseRefreshFailsOpensLogin() {
        // The first login's tokens stop working once the second login happens.
        LoginResult stale = Backend.login("09170000001");
        Backend.login("09170000001"); // ends the tokens of the first login
        // Storing the stale result makes the screen's first calls be rejected, and the refresh
        // with the old tokens fails as well.
        SessionManager.instance.saveLoginResult(stale);
        open();
        Intent[] next = new Intent[1];
        assertTrue(Backend.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), screen(next[0]));
        assertTrue(Backend.await(() -> !SessionManager.instance.isLoggedIn()));
    }

    @Test
    public void unreadDialogMessagesAreShownMarkedReadAndTapped() {
        // This rider's new account has not read the seeded notice.
        open("09170000009"); // a new rider: the seed's notice is unread
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits until the notice's image has been set.
        assertTrue(Backend.await(() -> ((ImageView) dialog.findViewById(R.id.dialog_imageview)).getDrawable() != null));
        // The server records message M1 as read once the dialog is shown.
        assertTrue(Backend.await(() -> String.valueOf(Backend.server.rider("09170000009").get("readMessages")).contains("M1")));
        // Subscribes only around the tap, and unsubscribes in finally, so a failing click does not
        // leave this test registered on the default bus.
        EventBus.getDefault().register(this);
        try {
            dialog.findViewById(R.id.dialog_imageview).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The tap posts the Dismissed event and closes the dialog.
        assertTrue(dismissed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefreshEventSwitchesToInProgress() {
        open("09170000001");
        // A Refresh event must switch the bottom tab to in-progress and show its fragment.
        EventBus.getDefault().post(OrderEvent.Refresh.INSTANCE);
        idle(100);
        assertEquals(R.id.navigation_in_progress, tabs().getSelectedItemId());
        assertTrue(shown() instanceof InProgressFragment);
    }
}
