/*
 * Opens MyOrdersActivity the way a rider would, by tapping my_orders on the account tab and
 * starting the intent that the tap produced. It then checks the screen's three status tabs. page
 * digs through the fragment tagged single_fragment and its child fragment manager, using the tag a
 * ViewPager fragment adapter gives each page, to reach that page's list. shows compares the row
 * codes only once paging has finished.
 */
package com.ralrevik.delivery.orders;

import static com.ralrevik.delivery.Backend.await;
import static com.ralrevik.delivery.orders.OrderScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.ui.order.MyOrdersActivity;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: my orders, opened from the account page: one paged list a status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyOrdersTest {
    /**
     * The page is looked up afresh on each call, because the pager may drop a page's view and
     * build it again.
     */
    private static RecyclerView page(MyOrdersActivity screen, int index) {
        Fragment delivery = screen.getSupportFragmentManager().findFragmentByTag("single_fragment");
        Fragment list = delivery.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return list.getView().findViewById(R.id.recycler_view);
    }

    /** The codes of the rows, once the footer under them says there are no more. */
    private static boolean shows(RecyclerView list, List<String> codes) {
        // The footer must read "No more" before the codes are compared, so a list still part way
        // through paging is never judged.
        return texts(list, R.id.load_more_load_end_view).equals(asList("No more")) && texts(list, R.id.order_code).equals(codes);
    }

    @Test
    public void threeStatusTabsOfPagedOrdersOpenAnOrder() {
        Backend.login("09170000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        main.findViewById(R.id.my_orders).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        // The intent captured from the tap is passed in, so the screen starts with the same extras
        // the app would give it.
        MyOrdersActivity screen = Robolectric.buildActivity(MyOrdersActivity.class, start).setup().get();

        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());
        // Tab 0 holds the active orders, tab 1 the completed ones and tab 2 the cancelled ones.
        RecyclerView active = page(screen, 0);
        // four active orders: page 2 is asked for under them and comes back empty
        assertTrue(await(() -> shows(active, asList("No:O2001", "No:O2002", "No:O2003", "No:O2004"))));
        tabs.getTabAt(1).select();
        assertTrue(await(() -> shows(page(screen, 1), asList("No:O2005", "No:O2007"))));
        tabs.getTabAt(2).select();
        RecyclerView cancelled = page(screen, 2);
        assertTrue(await(() -> shows(cancelled, asList("No:O2006"))));

        // The first row of the cancelled tab is O2006, so the detail screen must be started with
        // that order code.
        cancelled.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O2006", next.getStringExtra("orderCode"));

        // the pager dropped the first tab's view; it is built again and loads page 1 afresh
        tabs.getTabAt(0).select();
        assertTrue(await(() -> shows(page(screen, 0), asList("No:O2001", "No:O2002", "No:O2003", "No:O2004"))));
    }
}
