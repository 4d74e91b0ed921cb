/*
 * Builds PickupDetailActivity directly from an intent carrying an order code, with the rider
 * logged in before each test, and reads its stop timeline, fee list and action button. open waits
 * until the screen has loaded. markers reads each timeline row's marker drawable through
 * reflection and maps it back to its resource id. act taps the button and waits for the next
 * label. status asks the server through the app's own order service. Tests cover grabbing into the
 * in-progress tab, the rules for markers and goods prices, the moves through an order's statuses,
 * the proof upload and messages from failed grabs.
 */
package com.ralrevik.delivery.orders;

import static com.ralrevik.delivery.Backend.await;
import static com.ralrevik.delivery.orders.OrderScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the order detail, its timeline and fees, and its action button through the order's statuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderDetailTest {
    private static final String RIDER = "09170000001";
    /**
     * Replaced on each open call; a second open in one test builds a new activity without
     * finishing the old one.
     */
    private PickupDetailActivity detail;

    @Before
    public void login() {
        Backend.login(RIDER);
    }

    private void open(String code) {
        Intent intent = new Intent(RalreVikApp.instance, PickupDetailActivity.class).putExtra("orderCode", code);
        detail = Robolectric.buildActivity(PickupDetailActivity.class, intent).setup().get();
        // Either sign counts as loaded, so open also works for orders whose button stays disabled.
        assertTrue(await(() -> button().isEnabled() || fees().getChildCount() > 0));
        // The order number is shown with the same "No:" prefix as the list rows.
        assertEquals("No:" + code, text(detail.findViewById(R.id.order_no)));
    }

    private RecyclerView stops() {
        return detail.findViewById(R.id.location_list);
    }

    private RecyclerView fees() {
        return detail.findViewById(R.id.fee_list);
    }

    private Button button() {
        return detail.findViewById(R.id.action_button);
    }

    private List<Integer> markers() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < stops().getChildCount(); i++) {
            // The timeline view keeps its marker in a private field named marker; its resource id
            // lets the expected lists be written as R.mipmap ids.
            Drawable marker = ReflectionHelpers.getField(stops().getChildAt(i).findViewById(R.id.timeline), "marker");
            ids.add(shadowOf(marker).getCreatedFromResId());
        }
        return ids;
    }

    private static String status(String code) {
        // getOrderStatus_2 is read from the first emission of the server lookup, so it reflects
        // the server's state rather than the screen's.
        return orders().findOrder(code).blockingFirst().getOrderStatus_2();
    }

    /** Taps the action button and waits for it to offer the next action. */
    private void act(int nextText) {
        button().performClick();
        String next = detail.getString(nextText);
        // Both conditions are awaited, so the next tap is not made while the previous call is
        // still running.
        assertTrue(await(() -> button().isEnabled() && text(button()).equals(next)));
    }

    @Test
    public void showsAnOrderAndGrabsItIntoTheInProgressTab() {
        // The main screen is built first, so that after the grab the detail screen can finish onto
        // it with the in-progress tab selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open("O1001");
        assertEquals(asList("Shop 3, Katipunan Ave", "88 Aurora Blvd"), texts(stops(), R.id.text_timeline_title));
        assertEquals(asList(R.mipmap.ic_item_location, R.mipmap.ic_item_destination), markers());
        // texts yields "" for a hidden view, so the first stop shows no landmark and neither stop
        // shows a goods price.
        assertEquals(asList("", "Landmark: Blue gate"), texts(stops(), R.id.text_timeline_landmark));
        assertEquals(asList("", ""), texts(stops(), R.id.goods_price));
        // The last fee row is the total, with an empty name: 75.0 + 10.0 gives "Cash:85.0".
        assertEquals(asList("deliveryFee", "nightFee", ""), texts(fees(), R.id.fee_name));
        assertEquals(asList("75.0", "10.0", "Cash:85.0"), texts(fees(), R.id.fee));
        assertEquals("Grab", text(button()));

        button().performClick();
        assertTrue(await(detail::isFinishing));
        // The handler delays are run before the selected tab is checked.
        pass(100);
        assertEquals(R.id.navigation_in_progress, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        View inProgress = main.getSupportFragmentManager().findFragmentByTag("fragnav_tab_1").getView();
        assertTrue(await(() -> texts(inProgress.findViewById(R.id.recycler_view), R.id.order_code).contains("No:O1001")));
        assertEquals("102", status("O1001"));
    }

    @Test
    public void marksMiddleStopsAndShowsGoodsPricesOnlyWhereSet() {
        open("O2002");
        // With three stops, the middle one gets the plain timeline marker between the pickup and
        // destination markers.
        assertEquals(asList(R.mipmap.ic_item_location, R.mipmap.ic_timeline_marker, R.mipmap.ic_item_destination), markers());
        assertEquals(asList("", "", ""), texts(stops(), R.id.goods_price));
        // 55.0 + 20.0 gives the total "Wallet:75.0".
        assertEquals(asList("55.0", "20.0", "Wallet:75.0"), texts(fees(), R.id.fee));

        open("O2003");
        assertEquals(asList("", "Goods price:860.0P"), texts(stops(), R.id.goods_price));
    }

    @Test
    public void movesAGrabbedOrderAlongItsStatuses() {
        open("O2001");
        assertEquals("Picked up", text(button()));
        // Only fee rows that contain an order_status view are counted, so this list has two
        // entries.
        assertEquals(asList("", "Going to pick up"), texts(fees(), R.id.order_status));
        // Each tap moves the server status on: "2", then "103", then "3", where the button turns
        // into a disabled "Completed".
        act(R.string.order_status_text_in_progress);
        assertEquals("2", status("O2001"));
        act(R.string.order_status_text_all_delivered);
        assertEquals("103", status("O2001"));
        button().performClick();
        assertTrue(await(() -> text(button()).equals("Completed")));
        assertFalse(button().isEnabled());
        assertEquals("3", status("O2001"));
        assertEquals(asList("", "Signed"), texts(fees(), R.id.order_status));
    }

    @Test
    public void aReturnPaymentOrderSendsThePickedProofBeforeItMovesOn() throws Exception {
        open("O2003");
        assertEquals("Upload payment proof", text(button()));
        button().performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick leaves the button enabled and the server status at "104".
        shadowOf(detail).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(button().isEnabled());
        assertEquals("104", status("O2003"));

        button().performClick();
        pick = shadowOf(detail).getNextStartedActivity();
        // A real 8x8 PNG is written to the cache directory, so the returned Uri points at a file
        // the screen can read.
        File photo = new File(detail.getCacheDir(), "proof.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        act(R.string.order_status_text_all_delivered);
        assertEquals("103", status("O2003"));
    }

    @Test
    public void aFailedGrabShowsTheServersMessage() {
        open("O1003");
        button().performClick();
        // The toast is compared word for word with the message the server returns for this grab.
        assertTrue(await(() -> "amount is greater than the available,plase recharge!".equals(toast())));
        assertTrue(button().isEnabled());
        assertFalse(detail.isFinishing());
        assertEquals("1", status("O1003"));

        // taken by another rider since the screen opened
        open("O1002");
        // Another rider grabs O1002 and then the login switches back, so the tap is made by RIDER
        // on a screen that still offers "Grab" from when it opened.
        Backend.login("09170000005");
        orders().grabOrder("O1002").blockingFirst();
        Backend.login(RIDER);
        button().performClick();
        assertTrue(await(() -> "the order has been grabbed".equals(toast())));
        assertTrue(button().isEnabled());
    }
}
