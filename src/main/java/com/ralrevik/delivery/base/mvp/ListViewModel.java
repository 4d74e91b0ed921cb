package com.ralrevik.delivery.base.mvp;

import a.d.b.i;

import androidx.lifecycle.l;

import com.ralrevik.delivery.common.ConsumableEvent;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses implement load and report through postItems or postFailure, which feed the single
 * result stream.
 */
public abstract class ListViewModel<T> extends BaseViewModel {

    private final l<ConsumableEvent<ListState>> resultLiveData = new l();

    public abstract void load(HashMap<String, Object> params);

    /**
     * An empty list is still posted as Items, not as a failure.
     */
    protected final void postItems(List<? extends T> ts) {
        i.b(ts, "ts");

        this.resultLiveData.a(new ConsumableEvent((ListState)(new ListState.Items(ts))));
    }

    public final l<ConsumableEvent<ListState>> getResult() {
        return this.resultLiveData;
    }

    protected final void postFailure(Throwable throwable) {
        i.b(throwable, "throwable");

        this.resultLiveData.a(new ConsumableEvent((ListState)(new ListState.Failure(throwable))));
    }

}
