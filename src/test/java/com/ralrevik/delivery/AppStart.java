/*
 * Runs under Robolectric. It points the app at a local backend through api.base, launches
 * SplashActivity with a launcher intent, then follows each activity that gets started, up to five
 * screens. The main looper is drained before each print, so network replies and posted UI updates
 * show on screen.
 */
package com.ralrevik.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrevik.delivery.ui.splash.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the backend stand-in runs, SplashActivity is launched on a fresh
 * install, and each screen it opens is printed. Not a test: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Set before any activity is built, so ApiBase.url already sees the local server.
        System.setProperty("api.base", server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RalreVikApp.instance, SplashActivity.class);
        // Granted up front, so no screen stops at a permission request.
        shadowOf(RalreVikApp.instance).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The loop ends when a screen starts nothing further, or after five screens, so a cycle of
        // redirects cannot run forever.
        for (int screen = 0; activity != null && screen < 5; screen++) {
            idle();
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity is built from the started intent's component class, with that
            // intent passed along as its launch intent.
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void idle() throws InterruptedException {
        // About one second in all: twenty idles 50 ms apart give replies on background threads
        // time to post to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
