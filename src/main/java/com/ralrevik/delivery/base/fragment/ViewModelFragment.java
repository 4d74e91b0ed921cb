/*
 * Fragment base that subscribes to a view model's error stream once the activity is created and
 * sends each error to showError, which subclasses override; the base showError only rejects null.
 * The subscription uses the fragment's own lifecycle, not the view's.
 */
package com.ralrevik.delivery.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ralrevik.delivery.base.mvp.BaseViewModel;
import com.ralrevik.delivery.exception.WrappedException;
import com.ralrevik.delivery.common.ConsumableEvent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public abstract class ViewModelFragment<VM extends BaseViewModel> extends RootViewFragment {

    private HashMap viewCache7;

    /**
     * Must return a non-null view model by onActivityCreated, because its errors are observed
     * there.
     */
    public abstract VM getViewModel();

    public void showError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getViewModel().getErrors().observe((LifecycleOwner)this, (Observer)(new Observer<ConsumableEvent<? extends Throwable>>() {
            @Override
            public final void onChanged(ConsumableEvent<? extends Throwable> event) {
                Throwable error = event != null ? event.consume() : null;
                // Wrapped errors are unwrapped and shown to the user directly.
                if (error instanceof WrappedException) {
                    // Only the cause of a WrappedException is shown in a toast and passed on; a
                    // wrapper with no cause shows the generic text and skips showError.
                    error = error.getCause();
                    com.blankj.utilcode.util.ToastUtils.showShort(ViewModelFragment.this.getErrorMessage(error), new Object[0]);
                }

                // Other errors skip the toast and go straight to showError; Timber then logs the
                // final error value.
                if (error != null) {
                    ViewModelFragment.this.showError(error);
                }

                Timber.e(error);
            }
        }));
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache7;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Same lookup as the parent's, backed by this class's own map, which clearViewCache empties on
     * onDestroyView.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }

        HashMap cache = this.viewCache7;
        View view = (View)cache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
