/*
 * Starts the splash as a launcher-intent task root, checks that it asks for fine location and
 * external storage in one request, then grants both and checks that the login screen opens and the
 * splash finishes.
 */
package com.ralrevik.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.splash.SplashActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A fresh install's launch: the splash asks for location and storage, then opens the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchAsksPermissionsThenOpensLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Builds the activity without creating it yet, so the shadow below can be changed before
        // setup runs its lifecycle.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        SplashActivity splash = controller.get();
        // Must happen before setup, so the splash already counts as the task root while it is
        // created.
        shadowOf(splash).setIsTaskRoot(true);
        controller.setup();

        // The permissions and request code are read back from the shadow, so the answer below can
        // be matched to them.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Arrays.asList("android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(request.requestedPermissions));
        // Only the system's permission dialog has been started so far
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Nothing else is queued: the login waits for the permission answer.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Calls the activity's callback by hand with the recorded request code, in place of the
        // user's answer to the dialog.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs whatever the callback posted to the main looper, so the next screen has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
