package com.ralrevik.delivery;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.ralrevik.delivery.di.AppModules;

import java.util.Arrays;

import timber.log.Timber;

/**
 * The application: keeps the one instance, starts the container with the app's modules and the
 * utility library; initialize() plants the log tree.
 */
public final class RalreVikApp extends Application {
    public static RalreVikApp instance;

    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        org.koin.android.ext.android.KoinStarter.start(this, Arrays.asList(AppModules.getHandlerModule(), AppModules.getNetworkModule(), AppModules.getUiModule()));
    }

    public final void initialize() {
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    public static final class Companion {
        public final RalreVikApp getInstance() {
            return instance;
        }

        private Companion() {
        }
    }
}
