/*
 * Works out the rider's review status and reports it through a ReviewResultListener. loadProfile
 * first parses the profile cached under "rider_profile"; a cached profile that already passed
 * answers PASS at once, and anything else, including no usable cache, triggers a fetch from the
 * rider API. The fetch delivers on the Android main thread either to SuccessHandler, which
 * re-caches the profile and maps it to a status, or to ErrorHandler, which reports ERROR. Rider
 * service and Gson come lazily from a dependency container reached through g() on the single
 * shared instance.
 */
package com.ralrevik.delivery.common;

import com.google.gson.Gson;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.http.api.RiderApi;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ProfileReviewer implements org.koin.f.a_2 {
    /**
     * Property references matching the two lazies by index, 0 for the rider service and 1 for
     * Gson; the getters read them, but the values come from the lazies alone.
     */
    static final KProperty[] $$kPropertyDelegationArray = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileReviewer.class), "riderService",
                    "getRiderService()Lcom/ralrevik/delivery/http/api/RiderService;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileReviewer.class), "gson",
                    "getGson()Lcom/google/gson/Gson;"))};

    public static final ProfileReviewer instance = new ProfileReviewer();

    // Both lazies are created after the instance they resolve through
    private static final Lazy riderServiceLazy = LazyKt.lazy(new RiderServiceProvider(ProfileReviewer.instance, "", null, org.koin.a.c.b_2.a()));
    /**
     * Nothing is resolved here; the container lookup runs on the first getValue() call.
     */
    private static final Lazy gsonLazy = LazyKt.lazy(new GsonProvider(ProfileReviewer.instance, "", null, org.koin.a.c.b_2.a()));

    private ProfileReviewer() {
    }

    public static final Gson getGsonOf(ProfileReviewer receiver) {
        return receiver.getGson();
    }

    private final RiderApi getRiderService() {
        Lazy lazy = riderServiceLazy;
        KProperty kProperty = $$kPropertyDelegationArray[0];
        return (RiderApi) lazy.getValue();
    }

    /**
     * Only a cached PASS answers directly; failed, pending or unfinished profiles always go
     * through a fresh fetch, so those states are reported from the API result.
     */
    private final void handleReview(ProfileResult profile, ReviewResultListener onResultListener) {
        if (profile.isReviewPassed()) {
            onResultListener.onResult(ReviewResultListener.ReviewStatus.PASS);
        } else {
            fetchProfile(onResultListener);
        }
    }

    public static final void dispatchReview(ProfileReviewer receiver, ProfileResult profile, ReviewResultListener onResultListener) {
        receiver.dispatchStatus(profile, onResultListener);
    }

    private final Gson getGson() {
        Lazy lazy = gsonLazy;
        KProperty kProperty = $$kPropertyDelegationArray[1];
        return (Gson) lazy.getValue();
    }

    public interface ReviewResultListener {
        public enum ReviewStatus {
            STEP,
            PENDING,
            PASS,
            FAILED,
            ERROR,
            UNKNOWN;
        }

        public void onResult(ReviewStatus reviewStatus);
    }

    /**
     * Checks run in priority order, so a profile flagged both passed and failed reports PASS; STEP
     * is the fallback when none of the three flags is set.
     */
    private final void dispatchStatus(ProfileResult profile, ReviewResultListener onResultListener) {
        onResultListener.onResult(
            profile.isReviewPassed() ?
                ReviewResultListener.ReviewStatus.PASS :
                profile.isReviewFailed() ?
                    ReviewResultListener.ReviewStatus.FAILED :
                    profile.isPendingReview() ?
                        ReviewResultListener.ReviewStatus.PENDING :
                        ReviewResultListener.ReviewStatus.STEP);
    }

    @SuppressLint("CheckResult")
    private final void fetchProfile(ReviewResultListener onResultListener) {
        // The returned Disposable is not kept; results arrive on the main thread, so the listener
        // may touch UI directly.
        getRiderService().queryIdentity().observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessHandler(onResultListener), new ErrorHandler(onResultListener));
    }

    public final void loadProfile(final ReviewResultListener onResultListener) {
        Intrinsics.checkParameterIsNotNull(onResultListener, "onResultListener");
        String profileJson = PreferenceUtils.getString("rider_profile", "");
        // Malformed JSON makes Gson throw here rather than fall back to fetching.
        ProfileResult profile = (ProfileResult) getGson().fromJson(profileJson, ProfileResult.class);

        // A null parse result, as when nothing usable is stored, sends the request to the API
        // instead.
        if (profile == null) {
            fetchProfile(onResultListener);
        } else {
            handleReview(profile, onResultListener);
        }
    }

    @Override
    public org.koin.a.b_2 g() {
        // Container both lazy providers resolve through, for the rider service and for Gson alike.
        return org.koin.f.a_2.a_3.a(this);
    }
}
