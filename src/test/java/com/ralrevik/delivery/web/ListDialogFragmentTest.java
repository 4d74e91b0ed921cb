/*
 * Shows a ListDialogFragment over a bare AppCompatActivity, with two training locations in its
 * arguments and a listener lambda that stores the tapped item in a static field. The test forces a
 * layout of the list, checks both rows' texts and taps the second row. It then expects the
 * listener to receive that item and the fragment to be removed from the manager.
 */
package com.ralrevik.delivery.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.TrainingLocation;
import com.ralrevik.delivery.view.ListDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list chooser: a bottom sheet listing its "data" items by their text; a tap hands the item to "listener" and closes. */
@RunWith(RobolectricTestRunner.class)
public class ListDialogFragmentTest {
    /**
     * Static, so the listener lambda stores into it without capturing the test instance.
     */
    static TrainingLocation chosen;

    @Test
    public void tapHandsItemToListenerAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        // The sheet reads its items from the data key and its callback from the listener key, so
        // both are set before show.
        args.putParcelableArrayList("data", new ArrayList<>(Arrays.asList(
                new TrainingLocation("1", "North Hall", "Room 2"), new TrainingLocation("2", "South Hall", "Room 5"))));
        args.putSerializable("listener", (ListDialogFragment.OnItemSelectListener<TrainingLocation>) item -> chosen = item);
        ListDialogFragment<TrainingLocation> sheet = new ListDialogFragment<>();
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "chooser");
        // show commits asynchronously, so the main looper is idled to create the dialog and its
        // view.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.getDialog() instanceof BottomSheetDialog);
        RecyclerView list = sheet.getView().findViewById(R.id.rclItems);
        // Robolectric lays nothing out on its own; measuring 480 wide and at most 800 tall, then
        // laying out, lets the RecyclerView bind both rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Each row reads as the name followed by the address in parentheses.
        assertEquals("North Hall(Room 2)", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("South Hall(Room 5)", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener received the second item, whose id is 2.
        assertEquals("2", chosen.getId());
        // The tap also dismissed the sheet, so no fragment remains under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("chooser"));
    }
}
