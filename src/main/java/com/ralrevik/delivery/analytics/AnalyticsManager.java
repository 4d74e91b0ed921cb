/*
 * Sends screen-view events to a static list of ScreenTracker listeners through the single
 * AnalyticsManager instance. The static initializer logs once and adds a NoopScreenTracker to the
 * list, so trackScreen always reaches at least that tracker.
 */
package com.ralrevik.delivery.analytics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public final class AnalyticsManager {

    public static final AnalyticsManager instance = new AnalyticsManager();
    private static final ArrayList<ScreenTracker> listeners = new ArrayList<>();

    private AnalyticsManager() {
    }

    /**
     * Rejects a null screenType, then calls track on each registered tracker in the order they
     * were added; if a tracker throws, the trackers after it are not called.
     */
    public final void trackScreen(ScreenType screenType) {
        Intrinsics.checkParameterIsNotNull(screenType, "screenType");
        Iterable<ScreenTracker> trackers = listeners;
        Collection results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trackers, 10));
        for (ScreenTracker tracker : trackers) {
            tracker.track(screenType);
            results.add(Unit.INSTANCE);
        }
        List list = (List) results;
    }

    static {
        Timber.d("+++AnalyticsManager init+++");
        listeners.add((ScreenTracker)(new NoopScreenTracker()));
    }
}
