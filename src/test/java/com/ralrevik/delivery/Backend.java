package com.ralrevik.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.http.api.RiderService;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

import kotlin.jvm.internal.Reflection;

/** The backend stand-in for the job tests: one server a test JVM (surefire forks one a class). */
public final class Backend {
    public static final BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.base", server.baseUrl());
    }

    /** The app's own rider service, from its container. */
    public static RiderService rider() {
        return (RiderService) org.koin.android.a.a.a_2.a(RalreVikApp.instance).a().a(new org.koin.a.b.d_2(
                "", Reflection.getOrCreateKotlinClass(RiderService.class), null, org.koin.a.c.b_2.a()));
    }

    /** Logs the rider in through the app's service (sendcode, then the code the server made) and stores the session. */
    public static LoginResult login(String mobile) {
        rider().sendVerificationCode(mobile).blockingFirst();
        LoginResult result = rider().loginWithCode(mobile, server.codeFor(mobile)).blockingFirst();
        SessionManager.instance.saveLoginResult(result);
        return result;
    }

    /** Runs the main looper until the condition holds (calls answer on the io scheduler), or 5 s pass. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    private Backend() {
    }
}
