/*
 * States reported by the rider flow; the private constructor limits subclasses to the four nested
 * ones. CodeSent carries no data and exists as one shared instance. LoggedIn and CenterLoaded each
 * hold the non-null result passed to their constructor. RiderViewModel posts CodeSent, LoggedIn
 * and CenterLoaded on its state LiveData, and the view tells them apart by subtype.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.entities.CenterInfo;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.entities.UserInfo;

public abstract class RiderState {

    private RiderState() {
    }

    public static final class CodeSent extends RiderState {

        /**
         * A single shared instance, so observers can compare CodeSent by identity and posting it
         * allocates nothing new.
         */
        public static final CodeSent INSTANCE = new CodeSent();

        private CodeSent() {
            super();
        }

    }

    public static final class LoggedIn extends RiderState {

        private final LoginResult loginResult;

        public LoggedIn(LoginResult loginResult) {
            super();
            Intrinsics.checkParameterIsNotNull(loginResult, "loginResult");

            this.loginResult = loginResult;
        }

        public final LoginResult getLoginResult() {
            return loginResult;
        }

    }

    public static final class UserLoaded extends RiderState {

        private UserInfo userInfo;

        public final UserInfo getUserInfo() {
            return userInfo;
        }

        protected UserLoaded() {
            super();
        }

    }

    public static final class CenterLoaded extends RiderState {

        private final CenterInfo centerInfo;

        public CenterLoaded(CenterInfo centerInfo) {
            super();
            Intrinsics.checkParameterIsNotNull(centerInfo, "centerInfo");

            this.centerInfo = centerInfo;
        }

        public final CenterInfo getCenterInfo() {
            return centerInfo;
        }

    }

}
