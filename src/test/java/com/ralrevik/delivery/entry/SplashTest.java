/*
 * Tests where the splash sends a rider whose session is already stored. loginAs clears the cached
 * preferences and logs in, and launch then runs the splash, answers its permission request and
 * waits for the screen it starts. Some helpers are static so the other entry tests use them:
 * screen gives an intent's target class, toast the latest toast's text and fcmToken the push token
 * the server holds.
 */
package com.ralrevik.delivery.entry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.profile.ProfileActivity;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;
import com.ralrevik.delivery.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Start routing: the splash sends a stored session where its profile review says. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** Launches the splash, answers its permission request and returns the screen it opens. */
    static Intent launch(boolean grant) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        SplashActivity splash = controller.get();
        // Marks the splash as the task root before setup creates it.
        shadowOf(splash).setIsTaskRoot(true);
        controller.setup();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Both permissions get the same answer.
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer, answer});
        // Drops the dialog's intent so the wait below finds the next screen.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        Intent[] next = new Intent[1];
        // The next screen depends on a server answer, so this waits for it.
        assertTrue(Backend.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertTrue(splash.isFinishing());
        return next[0];
    }

    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static String toast() {
        // Throws when no toast has been shown, so call it only after one is expected.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The push token the server holds for the rider ("" once deleted, null if never sent). */
    public static String fcmToken(String mobile) {
        // Reads the field from the server's own record of the rider.
        com.google.gson.JsonElement token = Backend.server.rider(mobile).get("fcmToken");
        return token == null ? null : token.getAsString();
    }

    /** A fresh start: the stored session (not the cached review of another rider) decides. */
    private static void loginAs(String mobile) {
        com.ralrevik.delivery.common.PreferenceUtils.clear();
        Backend.login(mobile);
    }

    @Test
    public void approvedRiderOpensMainAndRegistersThePushToken() {
        loginAs("09170000001");
        assertEquals(MainActivity.class.getName(), screen(launch(true)));
        // The token this test's Firebase instance hands out must be the one the app sent to the
        // server.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(Backend.await(() -> token.equals(fcmToken("09170000001"))));
        // The app also subscribes to the "rider" topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("rider"));
    }

    @Test
    public void eachReviewAnswerOpensItsScreenWithOrWithoutPermissions() {
        loginAs("09170000002"); // steps 0: STEP
        // Denied permissions still route by the review.
        assertEquals(ProfileActivity.class.getName(), screen(launch(false)));
        loginAs("09170000004"); // failed review: back to the profile
        assertEquals(ProfileActivity.class.getName(), screen(launch(true)));
        loginAs("09170000003"); // step 4 sent: PENDING
        // Sending step 4 makes this rider's review pending.
        Backend.rider().submitTrainingStep("2024-07-01 09:00", "Room 2, 50 Quezon Ave", "4").blockingFirst();
        assertEquals(RegisterSuccessActivity.class.getName(), screen(launch(true)));
        assertTrue(SessionManager.instance.isLoggedIn());
    }

    @Test
    public void aReviewThatCannotBeLoadedEndsTheSessionAndOpensLogin() {
        loginAs("09170000001");
        // With no network the review cannot be loaded.
        shadowOf((ConnectivityManager) RalreVikApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(LoginActivity.class.getName(), screen(launch(true)));
        assertEquals("Could not check your rider status", toast());
        // The session ends too, not only the screen change.
        assertTrue(Backend.await(() -> !SessionManager.instance.isLoggedIn()));
    }
}
