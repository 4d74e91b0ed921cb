/*
 * Fragment base that ties a progress dialog and a state stream to a RiderViewModel. The view model
 * lazy is set up in the constructor and the dialog is built on first use. onViewCreated subscribes
 * to state events and passes each non-null state to the subclass's onStateChanged. showError and
 * onDestroy both dismiss the dialog.
 */
package com.ralrevik.delivery.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ralrevik.delivery.base.mvp.BaseViewModel;
import com.ralrevik.delivery.base.mvp.RiderState;
import com.ralrevik.delivery.base.mvp.RiderViewModel;
import com.ralrevik.delivery.common.ConsumableEvent;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class LoadingFragment extends ViewModelFragment {

    /**
     * Assigned in the constructor, so it exists before any lifecycle callback runs.
     */
    private final Lazy accountViewModelLazy;
    private final Lazy progressDialogLazy;
    private HashMap viewCache8;
    /**
     * Index 0 pairs with accountViewModelLazy and index 1 with progressDialogLazy.
     */
    static final KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadingFragment.class), "accountViewModel",
                    "getAccountViewModel()Lcom/ralrevik/delivery/base/viewmodel/AccountViewModel;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadingFragment.class), "progressDialog",
                    "getProgressDialog()Landroid/app/ProgressDialog;"))};

    public final RiderViewModel getAccountViewModel2() {
        Lazy lazy = this.accountViewModelLazy;
        KProperty property = delegates[0];
        return (RiderViewModel)lazy.getValue();
    }

    private final ProgressDialog getProgressDialog2() {
        Lazy lazy = this.progressDialogLazy;
        KProperty property = delegates[1];
        return (ProgressDialog)lazy.getValue();
    }

    /**
     * The same dialog is reused; the cancelable flag is set again before each show, so the latest
     * call decides whether the back key can dismiss it.
     */
    public final void showLoadingDialog(boolean cancelable) {
        this.getProgressDialog2().setCancelable(cancelable);
        this.getProgressDialog2().show();
    }

    // Default-argument helper: bit 0 of mask means cancelable was omitted and defaults to true.
    public static void showLoadingDialog(LoadingFragment self, boolean cancelable, int mask, Object handler) {
        // A non-null handler is rejected outright. For example, mask 1 with cancelable false still
        // shows a cancelable dialog, while mask 0 keeps the false that was passed.
        if(handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLoadingDialog");
        }
        if ((mask & 1) != 0) {
            cancelable = true;
        }

        self.showLoadingDialog(cancelable);
    }

    public final void hideLoadingDialog() {
        // Goes through the lazy, so it builds the dialog if no show has happened yet.
        this.getProgressDialog2().dismiss();
    }

    /**
     * Receives each non-null state once, on the main thread as LiveData delivers it, after
     * onViewCreated has subscribed.
     */
    public abstract void onStateChanged(RiderState state);

    public LoadingFragment() {
        String key = (String)null;
        Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        this.accountViewModelLazy = org.koin.androidx.viewmodel.a.a.a_2.a(this, Reflection.getOrCreateKotlinClass(RiderViewModel.class), key, key, null, parameters);
        final class ProgressDialogFactory extends Lambda implements Function0 {
            ProgressDialogFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.createDialog();
            }

            public final ProgressDialog createDialog() {
                // The activity current at first access is used, and the lazy keeps this dialog
                // bound to it for the rest of the fragment's life.
                ProgressDialog dialog = new ProgressDialog((Context)LoadingFragment.this.getActivity());
                dialog.setMessage((CharSequence)"Please wait...");
                return dialog;
            }
        }
        this.progressDialogLazy = LazyKt.lazy((Function0)(new ProgressDialogFactory()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the fragment that owns it.
        this.hideLoadingDialog();
    }

    @Override
    public void showError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        // super only checks for null; the dialog is hidden afterwards, so reporting an error ends
        // any loading dialog.
        super.showError(throwable);
        this.hideLoadingDialog();
    }

    /**
     * A subclass may override this to give getViewModel a different view model; the dialog and the
     * state observer still use accountViewModelLazy.
     */
    public RiderViewModel getAccountViewModelInstance() {
        return getAccountViewModel2();
    }

    @Override
    public BaseViewModel getViewModel() {
        return getAccountViewModelInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again on the next onViewCreated.
        this.getAccountViewModel2().getState().observe(this.getViewLifecycleOwner(), (Observer)(new Observer<ConsumableEvent<? extends RiderState>>() {
            @Override
            public final void onChanged(ConsumableEvent<? extends RiderState> event) {
                RiderState state;
                // A null event or a null consumed state is dropped, so onStateChanged sees only
                // non-null states.
                if (event != null) {
                    state = event.consume();
                } else {
                    state = null;
                }

                if (state != null) {
                    LoadingFragment.this.onStateChanged(state);
                }

            }
        }));
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache8;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * This class's own map takes over from the inherited caches; every onDestroyView up the chain
     * calls clearViewCache through dynamic dispatch, so this map is the one cleared.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache8 == null) {
            this.viewCache8 = new HashMap();
        }

        HashMap cache = this.viewCache8;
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
