/*
 * Opens WebActivity under Robolectric with different intents and drives its WebView through
 * ShadowWebView. It covers the URL load and page title, HTML loaded as data, the JavaScript
 * interfaces registered as control, JsToNative and nativeApi, the SSL error dialog and the
 * download listener. open builds the activity and idles the main looper, so the WebView can be
 * found before web looks it up. Started intents are read back from the activity's shadow one at a
 * time, in the order they were started, which the share and login checks depend on.
 */
package com.ralrevik.delivery.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.webview.JsInteraction;
import com.ralrevik.delivery.webview.WebActivity;
import com.ralrevik.delivery.webview.WebFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web pages: WebActivity/WebFragment load a URL or HTML, take the page title, and serve the JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * ShadowWebView only records what is loaded, so this URL is never fetched.
     */
    private static final String URL = "https://help.example/rules";

    private WebActivity open(Intent intent) {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idling runs the work queued during setup, so R.id.webView can be found once open
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShadowWebView web(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void startLoadsUrlAfterDelayTakesPageTitleAndHides() {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        // start is called from a plain created activity, so the intent it builds can be captured.
        WebActivity.companion.start(caller, URL);
        // That captured intent is fed into a new WebActivity, checking start's extras together
        // with the screen that reads them.
        WebActivity activity = open(shadowOf(caller).getNextStartedActivity());
        ShadowWebView web = web(activity);
        // Nothing is loaded right after setup; the load follows a delay, and 400 ms of looper time
        // covers it.
        assertNull(web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(URL, web.getLastLoadedUrl());

        // The chrome client's title callback is called by hand, as it would be when the page's
        // title arrives.
        web.getWebChromeClient().onReceivedTitle((WebView) activity.findViewById(R.id.webView), "Delivery rules");
        assertEquals("Delivery rules", activity.getTitle().toString());
        // The title goes both to the window and to the toolbar's own text view.
        assertEquals("Delivery rules", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // Hiding the page must set its view to GONE, and showing it again must set it to VISIBLE;
        // commitNow applies each change at once.
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        assertEquals(View.GONE, page.getView().getVisibility());
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals(View.VISIBLE, page.getView().getVisibility());
    }

    @Test
    public void htmlContentLoadsWithoutUrl() {
        String html = "<p>Hello <img src=\"logo.png\"></p>";
        // With html_content and no url extra, the HTML goes through loadDataWithBaseURL and no URL
        // is loaded.
        ShadowWebView web = web(open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("html_content", html)));
        assertNull(web.getLastLoadedUrl());
        assertEquals(html, web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void bridgesCloseOpenToastAndLogin() {
        WebActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", URL));
        ShadowWebView web = web(activity);
        // The same WebView carries several interfaces, and both control and JsToNative are
        // JsInteraction objects.
        JsInteraction control = (JsInteraction) web.getJavascriptInterface("control");
        JsInteraction jsToNative = (JsInteraction) web.getJavascriptInterface("JsToNative");

        // openUrl starts another WebActivity with the link in its url extra.
        jsToNative.openUrl("https://help.example/faq");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://help.example/faq", opened.getStringExtra("url"));

        control.toastMessage("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Logged out, getUserInfo still returns all three keys, each with an empty string.
        assertFalse(jsToNative.isLoggedIn());
        assertEquals(userInfo("", "", ""), new JsonParser().parse(jsToNative.getUserInfo()));
        control.nativeLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Login happens after the bridges were made, so isLoggedIn must read the current session
        // each time.
        LoginResult rider = Backend.login("09170000001");
        assertTrue(control.isLoggedIn());
        // After login the info carries the session's secret and token and the rider's user id.
        assertEquals(userInfo(rider.getAppSecret(), rider.getAccess_token(), "R1001"), new JsonParser().parse(jsToNative.getUserInfo()));

        // share puts the image URL on a new line after the text; with an empty URL, as in the
        // second call, only the text is sent.
        jsToNative.share("Refer a rider", "Join and earn", "http://127.0.0.1/img/refer.png");
        assertShared(activity, "Refer a rider", "Join and earn\nhttp://127.0.0.1/img/refer.png");
        control.share("Refer a rider", "Join and earn", "");
        assertShared(activity, "Refer a rider", "Join and earn");

        ((WebFragment.JsBridge) web.getJavascriptInterface("nativeApi")).closeWindow();
        // nativeApi is a separate bridge type, and its closeWindow finishes the hosting activity.
        assertTrue(activity.isFinishing());

        // An intent with no url extra still gives a page whose close bridge finishes it.
        WebActivity other = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        ((JsInteraction) web(other).getJavascriptInterface("JsToNative")).close();
        assertTrue(other.isFinishing());
    }

    private static JsonObject userInfo(String appSecret, String accessToken, String userId) {
        // JsonObject equality compares members regardless of order, so the order the properties
        // are added here does not matter.
        JsonObject info = new JsonObject();
        info.addProperty("appSecret", appSecret);
        info.addProperty("access_token", accessToken);
        info.addProperty("userId", userId);
        return info;
    }

    /** The next started activity is the share chooser, titled by the title, around a plain-text send. */
    private static void assertShared(Activity activity, String title, String text) {
        // Each call takes the next started intent, so the two shares are checked in the order they
        // were made.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The actual send intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The title is sent as the subject too, not only as the chooser's title.
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sslErrorNeverProceedsAndDownloadOpensViewer() {
        WebActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", URL));
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // Handler here is the nested SslErrorHandler subclass below, not android.os.Handler.
        Handler ok = new Handler();
        // The client's SSL callback is called directly with a null error and must answer by
        // showing a dialog.
        web.getWebViewClient().onReceivedSslError(webView, ok, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
        // Even the positive button ends in cancel, so a bad certificate never lets the page load.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", ok.answer);

        Handler cancel = new Handler();
        web.getWebViewClient().onReceivedSslError(webView, cancel, null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", cancel.answer);

        // A download is handed to a viewer activity for its URL rather than loaded in the WebView.
        web.getDownloadListener().onDownloadStart("https://files.example/app.apk", "agent", "", "application/octet-stream", 10L);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example/app.apk", view.getDataString());
    }

    /** Remembers the answer the SSL dialog gave. */
    private static final class Handler extends SslErrorHandler {
        /**
         * Null until the dialog answers; each override records which of the two calls the client
         * made.
         */
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }
}
