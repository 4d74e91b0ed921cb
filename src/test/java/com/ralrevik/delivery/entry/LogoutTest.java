/*
 * Logs a rider in with a saved push token, opens one of the two registration screens, and triggers
 * logout from its menu or button. assertLoggedOut then checks that the login opens, the screen
 * finishes, the session ends and the server holds an empty token.
 */
package com.ralrevik.delivery.entry;

import static com.ralrevik.delivery.entry.SplashTest.fcmToken;
import static com.ralrevik.delivery.entry.SplashTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.profile.ProfileActivity;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out from the registration screens: fcmdel, the session ends, the login opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static void logIn(String mobile) {
        Backend.login(mobile);
        // Saves a token first, so the logout's deletion can be seen on the server.
        Backend.rider().saveFcmToken("push-" + mobile).blockingFirst();
    }

    private static void assertLoggedOut(Activity from, String mobile) {
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(from).getNextStartedActivity()));
        assertTrue(from.isFinishing());
        // The session ends asynchronously, so this waits for it.
        assertTrue(Backend.await(() -> !SessionManager.instance.isLoggedIn()));
        // "" means the server deleted the token; null would mean it was never sent.
        assertEquals("", fcmToken(mobile));
    }

    @Test
    public void theProfileMenuLogsOut() {
        logIn("09170000002");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.toolbar_logout));
        assertLoggedOut(profile, "09170000002");
    }

    @Test
    public void theRegisterSuccessScreenLogsOut() {
        logIn("09170000003");
        RegisterSuccessActivity pending = Robolectric.setupActivity(RegisterSuccessActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        pending.findViewById(R.id.logout).performClick();
        assertLoggedOut(pending, "09170000003");
    }
}
