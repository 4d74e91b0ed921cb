package com.ralrevik.delivery.base.mvp;

import a.d.b.i;

import androidx.lifecycle.l;
import androidx.lifecycle.p;

import com.ralrevik.delivery.common.ConsumableEvent;

import io.reactivex.a.a_2;

/**
 * Owns the subscription container and one error stream shared by every subclass.
 */
public abstract class BaseViewModel extends p {

    private final a_2 disposables = new a_2();

    private final l<ConsumableEvent<Throwable>> errorLiveData = new l();

    // Releases all pending subscriptions when the view model is cleared
    @Override
    protected void a() {
        super.a();
        this.disposables.a();
    }

    /**
     * Each error is wrapped in its own ConsumableEvent on the stream returned by getErrors.
     */
    protected final void postError(Throwable error) {
        i.b(error, "error");

        this.errorLiveData.a(new ConsumableEvent(error));
    }

    public final a_2 getDisposables() {
        return disposables;
    }

    public final l<ConsumableEvent<Throwable>> getErrors() {
        return errorLiveData;
    }

}
