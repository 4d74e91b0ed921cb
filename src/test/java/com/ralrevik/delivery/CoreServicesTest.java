/*
 * Exercises the rider service, session handling and profile review against a MockWebServer,
 * through the app's real container and HTTP chain under Robolectric. The server starts once per
 * JVM, with api.base pointing at it. Each test starts with an empty reply queue and a drained
 * request log, enqueues replies in the order the code will ask for them, and then checks the
 * requests the server took. Helpers build envelope replies, store a login and wait on the main
 * looper for asynchronous results.
 */
package com.ralrevik.delivery;

import static com.ralrevik.delivery.common.ErrorMapper.ErrorType.*;
import static com.ralrevik.delivery.common.ProfileReviewer.ReviewResultListener.ReviewStatus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.mvp.ErrorWrapTransformer;
import com.ralrevik.delivery.common.ErrorMapper;
import com.ralrevik.delivery.common.ProfileReviewer;
import com.ralrevik.delivery.common.ProfileReviewer.ReviewResultListener.ReviewStatus;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.exception.*;
import com.ralrevik.delivery.http.api.RiderService;

import io.reactivex.Observable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Reflection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.SocketPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network, session and profile core, through the app's container and OkHttp/Retrofit chain. */
@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    /** One server for the JVM: the session and profile services keep the first Retrofit they get. */
    private static MockWebServer server;
    /**
     * volatile, because the event may be delivered on a thread other than the test's.
     */
    private volatile boolean loggedOut;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start();
            System.setProperty("api.base", server.url("/").toString());
        }
        // A new dispatcher drops replies that an earlier test enqueued but never used.
        server.setDispatcher(new QueueDispatcher());
        // Drains requests recorded by earlier tests so that next() returns this test's first
        // request; the 10 ms wait ends the loop once the log is empty.
        while (server.takeRequest(10, TimeUnit.MILLISECONDS) != null) {
        }
    }

    @Subscribe
    public void onLoggedOut(OrderEvent.Delivered event) {
        loggedOut = true;
    }

    private static RiderService rider() {
        return (RiderService) org.koin.android.a.a.a_2.a(RalreVikApp.instance).a().a(new org.koin.a.b.d_2(
                "", Reflection.getOrCreateKotlinClass(RiderService.class), null, org.koin.a.c.b_2.a()));
    }

    private static MockResponse envelope(String data) {
        // envelope("{}") gives {"code":200,"data":{},"message":""}.
        return new MockResponse().setBody("{\"code\":200,\"data\":" + data + ",\"message\":\"\"}");
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    private static LoginResult login(String secret, String token, String refresh) {
        // Builds the session from JSON, so only the three credential fields are set, and stores it
        // as the current login.
        LoginResult result = new Gson().fromJson("{\"appSecret\":\"" + secret + "\",\"access_token\":\"" + token
                + "\",\"refresh_token\":\"" + refresh + "\"}", LoginResult.class);
        SessionManager.instance.saveLoginResult(result);
        return result;
    }

    private static Throwable error(Observable<?> call) {
        // Waits up to five seconds and returns the first error; a call that succeeds instead makes
        // get(0) throw IndexOutOfBoundsException.
        return call.test().awaitDone(5, TimeUnit.SECONDS).errors().get(0);
    }

    private static HttpUrl next() throws InterruptedException {
        // If no request comes within five seconds, takeRequest returns null and this throws
        // NullPointerException.
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper so
        // posted callbacks run; the last assert fails if done never held.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static ReviewStatus loadProfile() throws Exception {
        AtomicReference<ReviewStatus> status = new AtomicReference<>();
        // The reference's set method is the listener; a null status means no answer has arrived
        // yet.
        ProfileReviewer.instance.loadProfile(status::set);
        idleUntil(() -> status.get() != null);
        return status.get();
    }

    @Test
    public void signsEveryCallWithTheCurrentCredentials() throws Exception {
        // Two logins in turn show that each request reads the credentials stored at that moment,
        // not the first ones.
        for (String n : new String[] {"1", "2"}) {
            login("s" + n, "t" + n, "r");
            server.enqueue(envelope("{}"));
            rider().queryIdentity().blockingFirst();
            HttpUrl url = next();
            assertEquals("s" + n, url.queryParameter("appSecret"));
            assertEquals("t" + n, url.queryParameter("access_token"));
        }
    }

    @Test
    public void unwrapsTheDataOfTheEnvelope() {
        server.enqueue(envelope("{\"riderName\":\"Ann\"}"));
        assertEquals("Ann", rider().queryIdentity().blockingFirst().getRiderName());
    }

    @Test
    public void failedRepliesGiveTheirExceptionsAndErrorTypes() {
        // Each row holds a reply, the exception class it must produce and the ErrorMapper type of
        // that exception; a 200 reply with code 500 in the envelope gives an ApiException carrying
        // the envelope's message.
        Object[][] cases = {
                {new MockResponse().setBody("{\"code\":500,\"data\":\"\",\"message\":\"no rider\"}"), ApiException.class, GENERIC},
                {status(401), UnauthorizedException.class, UNAUTHORIZED},
                {status(503), ServerErrorException.class, SERVER_UNAVAILABLE},
                {new MockResponse().setBody("<html>"), JsonParseException.class, SERVER_RESULT_ERROR}};
        for (Object[] c : cases) {
            server.enqueue((MockResponse) c[0]);
            // as a view model gets it, and as the screen unwraps it
            Throwable wrapped = error(rider().queryIdentity().compose(new ErrorWrapTransformer<>()));
            Throwable e = ((WrappedException) wrapped).getCause();
            assertEquals(c[1], e.getClass());
            assertEquals(c[2], ErrorMapper.INSTANCE.mapError(e));
            if (e instanceof ApiException) {
                assertEquals("no rider", e.getMessage());
            }
        }
    }

    @Test
    public void noNetworkFailsWithoutARequest() {
        // With no active network the call fails before anything is sent; the unchanged request
        // count shows that nothing reached the server.
        shadowOf((ConnectivityManager) RalreVikApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        int requests = server.getRequestCount();
        Throwable e = error(rider().queryIdentity());
        assertTrue(e instanceof NoNetworkException);
        assertEquals(OFFLINE, ErrorMapper.INSTANCE.mapError(e));
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void retriesACallThatFailsWithAnIOException() {
        // The first reply drops the connection, an IOException for the retry to absorb; the second
        // attempt gets the envelope.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(envelope("{\"riderName\":\"Ann\"}"));
        assertEquals("Ann", rider().queryIdentity().blockingFirst().getRiderName());
    }

    @Test
    public void a401RefreshesTheTokenAndResendsTheCallWithIt() throws Exception {
        login("s", "old", "r1");
        // Replies in order: the 401 for the first try, the refresh body, then the envelope for the
        // resent call.
        server.enqueue(status(401));
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"new\",\"refresh_token\":\"r2\"}"));
        server.enqueue(envelope("{\"riderName\":\"Ann\"}"));
        assertEquals("Ann", rider().queryIdentity().blockingFirst().getRiderName());
        // Requests are checked in the order they were sent: the original with the old token, the
        // refresh with r1, the resend with the new token.
        assertEquals("old", next().queryParameter("access_token"));
        HttpUrl refresh = next();
        assertEquals("/uaa/refresh", refresh.encodedPath());
        assertEquals("r1", refresh.queryParameter("refresh_token"));
        assertEquals("new", next().queryParameter("access_token"));
    }

    @Test
    public void aFailedRefreshEndsTheSessionAndPostsDelivered() throws Exception {
        login("s", "old", "r1");
        server.enqueue(status(401));
        // The refresh answers 500; the envelope after it is only used if the call is resent.
        server.enqueue(status(500));
        server.enqueue(envelope("{}"));
        // Registered only around the call, so the subscriber does not stay on the default bus for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            assertTrue(error(rider().queryIdentity()) instanceof UnauthorizedException);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(loggedOut);
        // The session is cleared asynchronously, so the test waits for it on the main looper.
        idleUntil(() -> !SessionManager.instance.isLoggedIn());
    }

    @Test
    public void logoutCallsFcmdelAndClearsTheSessionWhetherItSucceedsOrFails() throws Exception {
        // The same steps run for a 200 envelope and for a 503 reply, each after a fresh login.
        for (MockResponse reply : new MockResponse[] {envelope("{}"), status(503)}) {
            LoginResult saved = login("s", "t", "r");
            assertEquals(saved, SessionManager.instance.getLoginResult());
            assertTrue(SessionManager.instance.isLoggedIn());
            server.enqueue(reply);
            SessionManager.instance.logout();
            // The request path is checked first; after that the looper is idled until the session
            // is cleared.
            assertEquals("/ra/s/rider/fcmdel", next().encodedPath());
            idleUntil(() -> !SessionManager.instance.isLoggedIn());
        }
    }

    @Test
    public void loadProfileAsksQueryidentityUntilAPassIsCached() throws Exception {
        // Each row pairs a trainingStatus reply with the ReviewStatus it maps to; a null row makes
        // the server answer 503, which gives ERROR. The pass comes last because once it is cached,
        // no further requests are made.
        Object[][] replies = {{"4", FAILED}, {"2", PENDING}, {"1", STEP}, {null, ERROR}, {"3", PASS}};
        for (Object[] r : replies) {
            server.enqueue(r[0] == null ? status(503) : envelope("{\"trainingStatus\":\"" + r[0] + "\"}"));
            assertEquals(r[1], loadProfile());
            assertEquals("/ra/s/rider/queryidentity", next().encodedPath());
        }
        // After PASS, a further load answers PASS from the cache, and the request count does not
        // move.
        int requests = server.getRequestCount();
        assertEquals(PASS, loadProfile());
        assertEquals(requests, server.getRequestCount());
    }
}
