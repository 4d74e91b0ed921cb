/*
 * Base for view models that run RxJava requests and report failures to the view. Subclasses add
 * each subscription to the shared disposable set, which onCleared empties. They send failures
 * through postError into the LiveData that getErrors exposes.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrevik.delivery.common.ConsumableEvent;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<ConsumableEvent<Throwable>> errorLiveData = new MutableLiveData();

    // Releases all pending subscriptions when the view model is cleared
    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every subscription added so far but keeps the set usable, whereas dispose
        // would also reject later additions.
        this.disposables.clear();
    }

    protected final void postError(Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");

        // postValue accepts any thread; if several errors are posted before the main thread runs,
        // observers receive only the last one.
        this.errorLiveData.postValue(new ConsumableEvent(error));
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final MutableLiveData<ConsumableEvent<Throwable>> getErrors() {
        return errorLiveData;
    }

}
