/*
 * Shows one rating's details for the order code given in the fragment arguments under "orderCode".
 * Once the activity is created, it requests that rating from ApiClient's service through
 * checkEvaluation, observed on the Android main thread. The result is routed through the static
 * showRating to bindRating, which writes the times, order number, score and remark into views
 * found through findCachedView. The view cache is emptied in onDestroyView, and the request
 * subscriptions are cleared in onDestroy.
 */
package com.ralrevik.delivery.ui.rating;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.RootViewFragment;
import com.ralrevik.delivery.entities.Rating;
import com.ralrevik.delivery.http.ApiClient;

import java.util.HashMap;

public final class RatingDetailFragment extends RootViewFragment {

    /**
     * Describes the orderCode property by its name and JVM getter signature.
     */
    static final KProperty[] propertyRefs = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RatingDetailFragment.class), "orderCode", "getOrderCode()Ljava/lang/String;"))};
    /**
     * The order code is computed on the first getOrderCode call and kept, so arguments changed
     * after that read are not seen.
     */
    private final Lazy orderCodeLazy;
    private HashMap viewCache;
    /**
     * Holds the request subscriptions, which are cleared in onDestroy rather than in
     * onDestroyView.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;

    public RatingDetailFragment() {
        // Reads the order code from the fragment arguments, falling back to "".
        final class OrderCodeProvider extends Lambda implements Function0 {
            OrderCodeProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readOrderCode();
            }

            public final String readOrderCode() {
                Bundle bundle = RatingDetailFragment.this.getArguments();
                if (bundle != null) {
                    String string = bundle.getString("orderCode");
                    if (string != null) {
                        return string;
                    }
                }
                return "";
            }
        }
        // The provider returns "" when there are no arguments or no "orderCode" entry, so the
        // request then goes out with an empty code.
        orderCodeLazy = LazyKt.lazy(new OrderCodeProvider());
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    private String getOrderCode() {
        return (String) orderCodeLazy.getValue();
    }

    private void bindRating(final Rating rating) {
        // Only this lookup is checked by checkExpressionValueIsNotNull. The later ones are
        // dereferenced directly, so a missing view there fails with NullPointerException.
        TextView placeTime = (TextView) findCachedView(R.id.place_time);
        Intrinsics.checkExpressionValueIsNotNull(placeTime, "place_time");
        placeTime.setText("Booked:" + rating.getCommitTime());
        ((TextView) findCachedView(R.id.sign_time)).setText("Delivered:" + rating.getCheckTime());
        ((TextView) findCachedView(R.id.comment_time)).setText("Reviewed:" + rating.getCommentTime());
        ((TextView) findCachedView(R.id.order_no)).setText("No:" + rating.getOrderCode());
        ((RatingBar) findCachedView(R.id.rating_bar)).setRating(Float.parseFloat(rating.getOrderSocre()));
        ((TextView) findCachedView(R.id.comment)).setText(rating.getRemark());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Without this clear, a recreated view
        // would be bound through stale references.
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling clear disposes the pending request while leaving the container usable for later
        // adds.
        disposables.clear();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_rating_detail;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        // The request is started after the base setup, and its result is observed on the main
        // thread so bindRating can touch views.
        super.onActivityCreated(bundle);
        // The order code comes from the fragment arguments. The subscription is kept in
        // disposables, so onDestroy() handles it along with the rest.
        disposables.add(ApiClient.instance.getService().checkEvaluation(getOrderCode()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) rating -> showRating(this, (Rating) rating), (io.reactivex.functions.Consumer) error -> showThrowable((Throwable) error)));
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View cacheView = (View) viewCache.get(id);
        if (cacheView == null) {
            cacheView = getView();
            // Before onCreateView, or after the view is destroyed, this returns null without
            // caching anything, so a later call retries.
            if (cacheView == null) return null;
            cacheView = cacheView.findViewById(id);
            viewCache.put(id, cacheView);
        }
        return cacheView;
    }

    /**
     * This is a static entry point the success callback in onActivityCreated() uses to reach the private
     * bindRating.
     */
    public static final void showRating(final RatingDetailFragment fragment, final Rating rating) {
        // The fragment reference is passed explicitly, so the lambda calls this static method with
        // this.
        fragment.bindRating(rating);
    }
}
