/*
 * Switches a page among data, loading, error and empty views, one visible at a time. The public
 * show methods feed setState, which hides the current state's view and shows the requested one.
 * The three overlay views come from ViewStubs inflated on first use and cached. Retry taps return
 * to the data view and then call the optional RetryListener.
 */
package com.ralrevik.delivery.common;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.ralrevik.delivery.R;

import java.util.HashMap;

/**
 * 列表状态管理
 */
public final class PageStateView {

    public static final Companion Companion = new Companion();

    private final ViewStub emptyViewStub;
    private final ViewStub errorViewStub;
    private final ViewStub loadingViewStub;
    private final View dataView;
    private final RetryListener listener;
    /**
     * Maps true to VISIBLE and false to GONE, so each apply method turns its boolean into a
     * visibility without branching.
     */
    private final HashMap<Boolean, Integer> visibilityMap;
    /**
     * Values outside 0 to 3 hit the default branches in setState: no view is touched, yet the
     * value is still stored.
     */
    private int state;
    /**
     * Guard flags for the lazy inflation; a ViewStub can be inflated only once, so a second
     * inflate on the same stub would throw.
     */
    private boolean emptyInflated;
    private boolean errorInflated;
    private boolean loadingShown;
    private View emptyView;
    private View errorView;
    private View loadingView;
    private final View.OnClickListener retryClickListener;

    /**
     * visibilityMap and retryClickListener are set before init runs because the apply methods read
     * the map and attach the listener.
     */
    public PageStateView(View dataView, ViewStub loadingViewStub, ViewStub errorViewStub, ViewStub emptyViewStub, int state, RetryListener listener) {
        super();
        this.visibilityMap = new HashMap<>();
        this.dataView = dataView;
        this.loadingViewStub = loadingViewStub;
        this.errorViewStub = errorViewStub;
        this.emptyViewStub = emptyViewStub;
        this.listener = listener;
        visibilityMap.put(true, View.VISIBLE);
        visibilityMap.put(false, View.GONE);
        this.state = state;

        // Switches to the data view first, then calls onRetry; a null listener only skips the
        // callback. Example: from the error state a tap hides the error view, shows the data view,
        // then notifies.
        retryClickListener = v -> {
            showData();
            RetryListener retryListener = PageStateView.this.listener;
            if (retryListener != null) {
                retryListener.onRetry();
            }
        };

        init();
    }

    public final void showData(){
        setState(0, false, "");
    }

    public final void showError(String str){
        setState(2, false, str);
    }

    public final void showEmpty(){
        setState(3, false, "");
    }

    public final void showLoading(){
        setState(1, false, "");
    }

    // 状态: 0 数据视图, 1 加载视图, 2 错误视图, 3 空视图
    private void setState(int state, boolean z, String str) {
        // When the requested state equals the stored one nothing happens; otherwise the old
        // state's view is hidden before the new one is shown, and only then is the new state
        // recorded.
        int i = this.state;
        if (i != state) {
            switch (i) {
                case 0:
                    applyDataVisibility(false);
                    break;
                case 1:
                    applyLoadingState(false);
                    break;
                case 2:
                    applyErrorState(false, "");
                    break;
                case 3:
                    applyEmptyState(false);
                    break;
                default:
                    break;
            }
            switch (state) {
                case 0:
                    applyDataVisibility(true);
                    break;
                case 1:
                    applyLoadingState(true);
                    break;
                case 2:
                    applyErrorState(true, str);
                    break;
                case 3:
                    applyEmptyState(true);
                    break;
                default:
                    break;
            }
            this.state = state;
        }
    }

    private void applyDataVisibility(boolean z) {
        View view = this.dataView;
        Object obj = this.visibilityMap.get(z);
        view.setVisibility(((Number) obj).intValue());
    }

    /**
     * Inflates the error stub on first call, writes the message only when showing, and reattaches
     * the retry listener to the retry button on every call.
     */
    private void applyErrorState(boolean z, String str) {
        if (!this.errorInflated) {
            View inflate = this.errorViewStub.inflate();
            this.errorView = inflate;
            this.errorInflated = true;
        }

        View view = this.errorView;
        Object obj = this.visibilityMap.get(z);
        view.setVisibility(((Number) obj).intValue());
        if (z) {
            View view2 = this.errorView;
            View findViewById = view2.findViewById(R.id.error_msg);
            ((TextView) findViewById).setText((CharSequence) str);
        }
        View view3 = this.errorView;
        ((Button) view3.findViewById(R.id.retry_button)).setOnClickListener(this.retryClickListener);
    }

    /**
     * The empty stub is inflated on its first use rather than in init; the whole
     * empty_content_view is clickable and takes the same retry path.
     */
    private void applyEmptyState(boolean z) {
        if (!this.emptyInflated) {
            View inflate = this.emptyViewStub.inflate();
            this.emptyView = inflate;
            this.emptyInflated = true;
        }

        View view = this.emptyView;
        Object obj = this.visibilityMap.get(z);
        view.setVisibility(((Number) obj).intValue());
        View view2 = this.emptyView;
        view2.findViewById(R.id.empty_content_view).setOnClickListener(this.retryClickListener);
    }

    private void applyLoadingState(boolean z) {
        if (!this.loadingShown) {
            View inflate = this.loadingViewStub.inflate();
            this.loadingView = inflate;
            this.loadingShown = true;
        }

        View view = this.loadingView;
        Object obj = this.visibilityMap.get(z);
        view.setVisibility(((Number) obj).intValue());
    }

    /**
     * Inflates and hides the loading and error views and hides the data view, whatever state was
     * passed in; a view is shown again only when setState moves to a state different from the
     * stored one.
     */
    private void init() {
        applyLoadingState(false);
        applyErrorState(false, "");
        applyDataVisibility(false);
    }

    public interface RetryListener {
        void onRetry();
    }

    public static final class Companion {
        private Companion() {}

    }
}
