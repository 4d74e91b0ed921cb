/*
 * Stores the signed-in session in preferences as Gson JSON and exposes login state and tokens from
 * it. Each login and token getter reads the login_result preference again and parses it. Only the
 * Gson instance and the rider service are held in memory, through lazies. Logout either asks the
 * server to delete the FCM token and clears the session in the callback, or clears it at once when
 * there is no session.
 */
package com.ralrevik.delivery.auth;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.entities.UserInfo;
import com.ralrevik.delivery.http.api.RiderApi;
import com.ralrevik.delivery.common.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.koin.a.f.b_2;

public final class SessionManager implements org.koin.f.a_2 {

    private final static Lazy riderServiceLazy;
    private final static Lazy gsonLazy;
    static final KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionManager.class), "riderService",
                    "getRiderService()Lcom/ralrevik/delivery/http/api/RiderService;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SessionManager.class), "gson",
                    "getGson()Lcom/google/gson/Gson;"))};
    public final static SessionManager instance = new SessionManager();

    /**
     * Static entry point that the two logout consumers use to reach the private clearSession.
     */
    public static final void clearSessionOf(SessionManager instance) {
        instance.clearSession();
    }

    /**
     * The rider service is obtained through RiderServiceFactory on the first call; later calls get
     * the same object back from the lazy.
     */
    private final RiderApi getRiderService3() {
        Lazy lazy = riderServiceLazy;
        KProperty property = delegates[0];
        return (RiderApi)lazy.getValue();
    }

    private final Gson getGson2() {
        Lazy lazy = gsonLazy;
        KProperty property = delegates[1];
        return (Gson)lazy.getValue();
    }

    private SessionManager() {
    }

    /**
     * Saving null makes Gson write the JSON literal null, which getLoginResult parses back to
     * null, so isLoggedIn becomes false.
     */
    private final void clearSession() {
        this.saveLoginResult((LoginResult)null);
        this.saveUserInfo((UserInfo)null);
        PreferenceUtils.clear();
    }

    public final LoginResult getLoginResult() {
        return (LoginResult)this.getGson2().fromJson(PreferenceUtils.getString("login_result", ""), LoginResult.class);
    }

    public final void saveLoginResult(LoginResult result) {
        PreferenceUtils.putString("login_result", this.getGson2().toJson(result));
    }

    public final void saveUserInfo(UserInfo userInfo) {
        PreferenceUtils.putString("user_info", this.getGson2().toJson(userInfo));
    }

    /**
     * True only when the stored login_result parses to a non-null LoginResult.
     */
    public final boolean isLoggedIn() {
        return this.getLoginResult() != null;
    }

    /**
     * Returns null when no login result is stored; getAppSecret and getRefreshToken follow the
     * same pattern.
     */
    public final String getAccessToken() {
        LoginResult result = this.getLoginResult();
        return result != null ? result.getAccess_token() : null;
    }

    public final String getAppSecret() {
        LoginResult result = this.getLoginResult();
        return result != null ? result.getAppSecret() : null;
    }

    public final String getRefreshToken() {
        LoginResult result = this.getLoginResult();
        return result != null ? result.getRefresh_token() : null;
    }

    /**
     * Only a logged-in session makes the network call; the Disposable returned by subscribe is not
     * kept, which is why CheckResult is suppressed.
     */
    @SuppressLint({"CheckResult"})
    public final void logout() {
        if (this.isLoggedIn()) {
            // The local session is cleared whether the server call succeeds or fails.
            this.getRiderService3().deleteFcmToken().observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) LogoutSuccessConsumer.instance, (Consumer) LogoutErrorConsumer.instance);
        } else {
            // With no session, the server call is skipped and local data is cleared at once.
            this.clearSession();
        }

    }

    @Override
    public org.koin.a.b_2 g() {
        return org.koin.f.a_2.a_3.a(this);
    }

    static {
        // Static initializers run in textual order, so this block runs after instance is assigned
        // and both factories receive the live singleton; each lazy gets its own parameters
        // supplier and a null qualifier.
        b_2 qualifier = (b_2) null;
        Function0<org.koin.a.c.a_2> riderServiceParameters = org.koin.a.c.b_2.a();
        riderServiceLazy = LazyKt.lazy((Function0)(new RiderServiceFactory(instance, "", qualifier, riderServiceParameters)));
        Function0<org.koin.a.c.a_2> gsonParameters = org.koin.a.c.b_2.a();
        gsonLazy = LazyKt.lazy((Function0)(new GsonFactory(instance, "", qualifier, gsonParameters)));
    }
}
