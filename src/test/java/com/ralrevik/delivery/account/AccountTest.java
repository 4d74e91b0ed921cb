/*
 * Tests the account tab and the screens it opens, all logged in as one seeded rider. Each test
 * opens its activity through open, which logs in before building the screen. Loads are
 * asynchronous, so each check first waits with await for the text to appear and then compares
 * strings built by texts from rows laid out by row. The last test switches the emulated network
 * and the logged-in rider to reach the error, paging, empty and toast states.
 */
package com.ralrevik.delivery.account;

import static com.ralrevik.delivery.Backend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrevik.delivery.*;
import com.ralrevik.delivery.ui.account.detail.AccountDetailActivity;
import com.ralrevik.delivery.ui.order.MyOrdersActivity;
import com.ralrevik.delivery.ui.rating.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account tab and the screens it opens, for the approved seed rider, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The mobile number of the seeded rider whose figures, entries and ratings the expected
     * strings below hold.
     */
    private static final String RIDER = "09170000001";

    /** Lays the list out and answers the row at that adapter position (null when there is none). */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out, and nothing draws in a
        // unit test, so this is done by hand. It uses a fixed 1080 by 4000 pixel box, large enough
        // for the rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position past the laid-out area, or past the adapter's end, has no holder, and the
        // method then returns null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The texts (a rating bar's stars) of those views under root, joined with "|". */
    public static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            View view = root.findViewById(id);
            // The separator goes only before the second and later texts. A RatingBar gives its
            // float rating, so five stars reads "5.0". Any other id must be a TextView, or the
            // cast fails.
            texts.append(texts.length() > 0 ? "|" : "").append(view instanceof RatingBar ? ((RatingBar) view).getRating() : ((TextView) view).getText());
        }
        return texts.toString();
    }

    /**
     * Logs the rider in before the activity is built, so the screen finds a session when it loads.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        Backend.login(RIDER);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void accountTabShowsCenterInfoAndOpensItsScreens() {
        // Grants fine location to the app before the main screen is created.
        shadowOf(RalreVikApp.instance).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MainActivity main = open(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        View tab = main.getWindow().getDecorView();
        // Waits until the account data has arrived and the credit view shows text.
        assertTrue(await(() -> main.findViewById(R.id.credit) != null && texts(tab, R.id.credit).length() > 0));
        // The six texts in the order the ids are listed, for example yesterday's income "0.00"
        // first and the security bond last.
        assertEquals("0.00|Revenue:130.00P|Deliveries:2|Rating:0|Credit:475.00P|Security bond:300.00P",
                texts(tab, R.id.yesterday_income, R.id.total_income, R.id.total_orders, R.id.total_ratings, R.id.credit, R.id.security_bond));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The monthly figures are laid out two to a row.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        StringBuilder figures = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            figures.append(texts(row(grid, i), R.id.item_name, R.id.item_number)).append(';');
        }
        // Each of the three items adds its name and number followed by ';'.
        assertEquals("Monthly income|0.00P;Monthly delivery|0;Monthly ratings|0%;", figures.toString());

        int[] rows = {R.id.account_details, R.id.my_orders, R.id.my_ratings};
        Class<?>[] screens = {AccountDetailActivity.class, MyOrdersActivity.class, MyRatingsActivity.class};
        // The two arrays run in parallel: clicking rows[i] must start screens[i].
        // getNextStartedActivity removes the intent it returns, so each click is checked on its
        // own.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountDetailShowsTotalsAndEntries() {
        AccountDetailActivity activity = open(AccountDetailActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the header and at least one entry, and for the header's income to read 930.00,
        // which shows the totals have loaded.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && texts(row(list, 0), R.id.income).equals("Income:930.00P")));
        // Position 0 is the totals header and the entries start at position 1.
        assertEquals("Outcome:309.00P", texts(row(list, 0), R.id.outcome));
        assertEquals("Delivery income|85.00P|O2007|2024-05-25 19:50:00",
                texts(row(list, 1), R.id.item_name, R.id.item_number, R.id.item_no, R.id.item_time));
        // Position 5 is a recharge entry, which has only a name and an amount checked here.
        assertEquals("Recharge|800.00P", texts(row(list, 5), R.id.item_name, R.id.item_number));
    }

    @Test
    public void myRatingsListOpensTheRatingDetail() {
        MyRatingsActivity activity = open(MyRatingsActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for both of the rider's rated orders to be bound.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        assertEquals("No:O2005|5.0|Reviewed:2024-05-20 13:00:00", texts(row(list, 0), R.id.order_no, R.id.rating_bar, R.id.rating_time));
        assertEquals("No:O2007", texts(row(list, 1), R.id.order_no));

        // Tapping the second row, order O2007, must start the rating detail.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingDetailActivity.class.getName(), next.getComponent().getClassName());
        // Builds the detail from the very intent the list started, so it gets the extras the list
        // put in it.
        Activity detail = Robolectric.buildActivity(RatingDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> texts(root, R.id.comment).length() > 0));
        assertEquals("No:O2007|3.0|A bit late|Booked:2024-05-25 19:50:00|Delivered:2024-05-25 20:35:00|Reviewed:2024-05-25 20:30:00",
                texts(root, R.id.order_no, R.id.rating_bar, R.id.comment, R.id.place_time, R.id.sign_time, R.id.comment_time));
    }

    @Test
    public void ratingListPagesOnAndShowsItsErrorEmptyAndDetailFailure() {
        // Keeps the current network so it can be restored after the offline part.
        ConnectivityManager connectivity = (ConnectivityManager) RalreVikApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Backend.login(RIDER);
        // With no active network, the screen shows its no-connection error and not a list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyRatingsActivity ratings = Robolectric.buildActivity(MyRatingsActivity.class).setup().get();
        assertTrue(await(() -> shown(ratings, R.id.error_msg)));
        assertEquals(ratings.getString(R.string.error_no_connection), texts(ratings.getWindow().getDecorView(), R.id.error_msg));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ratings.findViewById(R.id.retry_button).performClick();
        RecyclerView list = ratings.findViewById(R.id.recycler_view);
        // After retry the list shows, with three items: two ratings and the load-more footer.
        assertTrue(await(() -> shown(ratings, R.id.swipe_refresh) && list.getAdapter().getItemCount() == 3));
        // the footer asks for page 2, which is empty: the list ends without repeating page 1
        assertTrue(await(() -> {
            // The footer is the adapter's last position; its load-end view becomes visible once
            // the empty page 2 comes back.
            View end = row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.load_more_load_end_view);
            return end != null && end.getVisibility() == View.VISIBLE;
        }));
        // Two ratings: page 1 was not appended a second time.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // This seeded rider has no ratings, so the screen shows its empty view.
        Backend.login("09170000003");
        MyRatingsActivity none = Robolectric.buildActivity(MyRatingsActivity.class).setup().get();
        assertTrue(await(() -> shown(none, R.id.empty_content_view)));

        Backend.login(RIDER);
        // Order O2001 has no evaluation, so the server's message is expected as a toast instead of
        // a detail.
        Robolectric.buildActivity(RatingDetailActivity.class, new Intent().putExtra("orderCode", "O2001")).setup();
        assertTrue(await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("the order has no evaluation", texts(ShadowToast.getLatestToast().getView(), android.R.id.message));
    }

    /**
     * True only when the view exists and is visible, so a missing id counts as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
