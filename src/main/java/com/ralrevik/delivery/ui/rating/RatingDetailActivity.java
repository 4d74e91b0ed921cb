/*
 * Hosts a single RatingDetailFragment supplied to SingleFragmentActivity through createFragment,
 * and titles the screen. The findCachedView method memoizes findViewById lookups by id in a map
 * created on first use.
 */
package com.ralrevik.delivery.ui.rating;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class RatingDetailActivity extends SingleFragmentActivity {

    private HashMap viewCache;

    @Override
    public RootViewFragment createFragment() {
        return newRatingDetailFragment();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // Absent ids put null into the map, which counts as a miss next time, so those ids are
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public RatingDetailFragment newRatingDetailFragment() {
        return new RatingDetailFragment();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setTitle("Rating detail");
    }
}
