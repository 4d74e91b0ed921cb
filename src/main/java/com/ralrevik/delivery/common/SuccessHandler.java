/*
 * RxJava success callback for a profile fetch: caches the result as JSON under the same key
 * loadProfile reads, then reports its full status through the listener captured at construction.
 */
package com.ralrevik.delivery.common;

import com.ralrevik.delivery.entities.ProfileResult;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class SuccessHandler<T> implements Consumer {
    final ProfileReviewer.ReviewResultListener $onResultListener;

    SuccessHandler(ProfileReviewer.ReviewResultListener reviewResultListener) {
        this.$onResultListener = reviewResultListener;
    }

    public final void handleResult(ProfileResult it) {
        // Saved before dispatching, so a listener that calls loadProfile again reads the fresh
        // profile.
        PreferenceUtils.putString("rider_profile", ProfileReviewer.getGsonOf(ProfileReviewer.instance).toJson(it));
        ProfileReviewer profileReviewer = ProfileReviewer.instance;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        ProfileReviewer.dispatchReview(profileReviewer, it, this.$onResultListener);
    }

    @Override
    public void accept(Object o) {
        handleResult((ProfileResult) o);
    }
}
