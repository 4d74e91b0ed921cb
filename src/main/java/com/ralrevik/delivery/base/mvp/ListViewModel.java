/*
 * Base for list screens whose subclass implements load with a key-to-value parameter map. It
 * reports the outcome through postItems or postFailure, each posting a ListState wrapped in a
 * ConsumableEvent to the one LiveData that getResult returns.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.ralrevik.delivery.common.ConsumableEvent;

import java.util.HashMap;
import java.util.List;

public abstract class ListViewModel<T> extends BaseViewModel {

    private final MutableLiveData<ConsumableEvent<ListState>> resultLiveData = new MutableLiveData();

    public abstract void load(HashMap<String, Object> params);

    protected final void postItems(List<? extends T> ts) {
        Intrinsics.checkParameterIsNotNull(ts, "ts");

        // Items and Failure share one LiveData, so observers branch on the ListState subtype;
        // posts made before the main thread runs collapse to the latest.
        this.resultLiveData.postValue(new ConsumableEvent((ListState)(new ListState.Items(ts))));
    }

    public final MutableLiveData<ConsumableEvent<ListState>> getResult() {
        return this.resultLiveData;
    }

    protected final void postFailure(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");

        this.resultLiveData.postValue(new ConsumableEvent((ListState)(new ListState.Failure(throwable))));
    }

}
