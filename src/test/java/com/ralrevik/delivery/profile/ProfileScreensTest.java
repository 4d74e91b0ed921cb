/*
 * Drives two profile screens under Robolectric after logging a rider in through Backend, then
 * reads what they render. The register-success test waits for the training details to load and
 * checks both training lines. The profile test first clears the active network so the screen can
 * only show the JSON copy kept in preferences. It then restores the network and checks that the
 * server's profile replaces that copy, both on screen and in the stored copy. rows flattens the
 * profile list into one pipe-joined string, so a whole screen is compared in a single assertion.
 */
package com.ralrevik.delivery.profile;

import static com.ralrevik.delivery.Backend.await;
import static com.ralrevik.delivery.account.AccountTest.row;
import static com.ralrevik.delivery.account.AccountTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.common.PreferenceUtils;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;
import com.ralrevik.delivery.ui.settings.MoreSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that show the rider's profile: register success and "My profile". */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /** The "My profile" rows: the name, then each label and its value. */
    private static String rows(MoreSettingsActivity activity) {
        // Row 0 holds only the name, and every later row gives a label and its value, so the
        // result reads name|label|value|label|value and so on.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder rows = new StringBuilder(texts(row(list, 0), R.id.name));
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.append('|').append(texts(row(list, i), R.id.label, R.id.text));
        }
        return rows.toString();
    }

    @Test
    public void registerSuccessShowsTheBookedTraining() {
        Backend.login("09170000001");
        RegisterSuccessActivity activity = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        // The training fields fill in after an asynchronous load, so the test waits until the time
        // field has text before comparing both lines.
        assertTrue(await(() -> texts(activity.getWindow().getDecorView(), R.id.training_time).length() > 0));
        assertEquals("Training time: 2024-05-03 09:00|Training location: Room 2, 50 Quezon Ave",
                texts(activity.getWindow().getDecorView(), R.id.training_time, R.id.training_location));
    }

    @Test
    public void myProfileShowsTheStoredCopyThenTheServers() {
        Backend.login("09170000001");
        PreferenceUtils.putString("rider_profile", "{\"firstName\":\"Old\",\"birthday\":\"1990-01-01\",\"city\":\"Cebu\",\"addressHome\":\"1 Old Rd\"}");
        ConnectivityManager connectivity = (ConnectivityManager) RalreVikApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept here so it can be put back for the online half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoreSettingsActivity offline = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // Gives queued work a turn before reading the offline screen, which must come from the
        // stored copy alone.
        await(() -> true);
        assertEquals("My profile", String.valueOf(offline.getTitle()));
        assertEquals("Old|User ID|R1001|Mobile|09170000001|Birthday|1990-01-01|Area|Cebu|Address|1 Old Rd", rows(offline));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        MoreSettingsActivity online = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        // Waits for the server's name to replace the stored one before comparing the whole list.
        assertTrue(await(() -> rows(online).startsWith("Ana|")));
        assertEquals("Ana|User ID|R1001|Mobile|09170000001|Birthday|1992-04-11|Area|Metro Manila,Quezon City,Diliman|Address|12 Mabini St",
                rows(online));
        // The stored preference copy is overwritten with the server's values, including the newer
        // birthday.
        assertTrue(PreferenceUtils.getString("rider_profile", "").contains("\"birthday\":\"1992-04-11\""));
    }
}
