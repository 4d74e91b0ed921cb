package com.ralrevik.delivery.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralrevik.delivery.R;

/**
 * The list footer: loading, failed (tap to retry) and end of the list.
 */
public final class LoadMoreFooterView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
