/*
 * Default ScreenTracker that only rejects a null screen type and records nothing.
 */
package com.ralrevik.delivery.analytics;

import kotlin.jvm.internal.Intrinsics;

public final class NoopScreenTracker implements ScreenTracker {

    @Override
    public void track(ScreenType screenType) {
        Intrinsics.checkParameterIsNotNull(screenType, "screenType");
    }
}
