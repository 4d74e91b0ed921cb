/*
 * Tests SMS-code login against the backend server. Each test starts from a fresh LoginActivity
 * built in open. sendCode types a mobile, taps send, waits for the countdown label and reads the
 * code the server issued. logInWith types a code, taps login and returns the started screen, which
 * the tests check by class name. The countdown test drives the main looper's clock to pass the 60
 * seconds without waiting for them.
 */
package com.ralrevik.delivery.entry;

import static com.ralrevik.delivery.entry.SplashTest.screen;
import static com.ralrevik.delivery.entry.SplashTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ralrevik.delivery.Backend;
import com.ralrevik.delivery.MainActivity;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.common.PreferenceUtils;
import com.ralrevik.delivery.ui.login.LoginActivity;
import com.ralrevik.delivery.ui.profile.ProfileActivity;
import com.ralrevik.delivery.ui.profile.RegisterSuccessActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with an SMS code: the buttons follow the fields, a sent code starts the countdown, the right code routes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The server is up (and api.base set) before the screen builds the app's services. */
    private static final backend.BackendServer server = Backend.server;
    /**
     * Rebuilt by open before each test and again by eachReviewAnswerOpensItsScreen for each rider
     * it tries.
     */
    private LoginActivity login;

    @Before
    public void open() {
        login = Robolectric.setupActivity(LoginActivity.class);
        // Runs the work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int id) {
        return login.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Types the mobile, sends a code and waits for the countdown to start. */
    private String sendCode(String mobile) {
        type(R.id.edit_mobile, mobile);
        button(R.id.send_button).performClick();
        // The send label becomes a count such as "60s" once the server has answered, so the code
        // can then be read from the server.
        assertTrue(Backend.await(() -> button(R.id.send_button).getText().toString().endsWith("s")));
        return server.codeFor(mobile);
    }

    private int seconds() {
        // Turns a label such as "45s" into 45; it throws if the button shows any other text.
        return Integer.parseInt(button(R.id.send_button).getText().toString().replace("s", ""));
    }

    private Intent logInWith(String code) {
        type(R.id.edit_code, code);
        button(R.id.login_button).performClick();
        // An array so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        // The result of await is ignored: when nothing is started in time, the method returns
        // null, which the wrong-code test expects.
        Backend.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theRightCodeLogsInAndOpensMain() {
        // Send is disabled while the mobile field is empty.
        assertFalse(button(R.id.send_button).isEnabled());
        type(R.id.edit_mobile, "09170000001");
        assertTrue(button(R.id.send_button).isEnabled());
        // Login stays disabled while only the mobile is filled in.
        assertFalse(button(R.id.login_button).isEnabled());
        String code = sendCode("09170000001");
        // "59s" is allowed because a one-second tick may already have run.
        assertTrue(button(R.id.send_button).getText().toString().matches("60s|59s"));
        Intent next = logInWith(code);
        assertEquals(MainActivity.class.getName(), screen(next));
        assertEquals("09170000001", SessionManager.instance.getLoginResult().getMobile());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anInvalidMobileSendsNothing() {
        // One number is a digit short and the other starts with 1 and not 0; both must be refused.
        for (String mobile : new String[] {"0917000000", "19170000001"}) {
            type(R.id.edit_mobile, mobile);
            button(R.id.send_button).performClick();
            assertEquals("Please enter a valid mobile number", toast());
            // Clearing the toast makes the second check prove that login showed the message again.
            ShadowToast.reset();
            type(R.id.edit_code, "123456");
            button(R.id.login_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The server was never asked, so it holds no code for this mobile.
            assertNull(server.codeFor(mobile));
            assertEquals("Please enter a valid mobile number", toast());
        }
        assertFalse(SessionManager.instance.isLoggedIn());
    }

    @Test
    public void theCountdownHoldsTheSendButtonFor60Seconds() throws InterruptedException {
        String first = sendCode("09170000002");
        int left = seconds();
        // Moves the main looper's clock 30 seconds ahead, and the countdown drops by exactly 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(left - 30, seconds());
        button(R.id.send_button).performClick(); // ignored: a send would answer within the wait
        // Real time, so a request sent by that tap would have reached the server before the code
        // is checked below.
        Thread.sleep(300);
        // Now 60 seconds have passed in all, so the label is back to the send string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(login.getString(R.string.send), button(R.id.send_button).getText().toString());
        // The same code as before shows that the tap during the countdown sent nothing.
        assertEquals(first, server.codeFor("09170000002"));
        // Now a tap sends again: the server makes a new code (the same six digits again: one in a million)
        String second = sendCode("09170000002");
        assertNotEquals(first, second);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String code = sendCode("09170000001");
        // Picks a six-digit code that is sure to differ from the real one.
        assertNull(logInWith(code.equals("000000") ? "111111" : "000000"));
        assertEquals("verification code is wrong", toast());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.instance.isLoggedIn());
    }

    @Test
    public void eachReviewAnswerOpensItsScreen() {
        // Each mobile paired with the screen its review should route to after login.
        Object[][] riders = {{"09170000002", ProfileActivity.class}, {"09170000004", ProfileActivity.class},
                {"09170000003", RegisterSuccessActivity.class}};
        Backend.login("09170000003");
        // This rider sends training step 4, so the review puts the rider in the pending state that
        // opens RegisterSuccessActivity.
        Backend.rider().submitTrainingStep("2024-07-01 09:00", "Room 2, 50 Quezon Ave", "4").blockingFirst();
        for (Object[] r : riders) {
            // Clears what the previous rider's login stored, so each login starts fresh.
            PreferenceUtils.clear();
            open();
            assertEquals(((Class<?>) r[1]).getName(), screen(logInWith(sendCode((String) r[0]))));
            assertEquals(r[0], SessionManager.instance.getLoginResult().getMobile());
        }
    }
}
