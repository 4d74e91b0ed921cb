/*
 * Hosts one RatingListFragment, which SingleFragmentActivity obtains through createFragment, and
 * sets the screen title. The findCachedView method memoizes findViewById lookups by id in a lazily
 * created map.
 */
package com.ralrevik.delivery.ui.rating;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

/**
 * This shows a single RatingListFragment under a fixed title.
 */
public final class MyRatingsActivity extends SingleFragmentActivity {

    private HashMap viewCache;

    @Override
    public RootViewFragment createFragment() {
        return newMyRatingsFragment();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing view is stored as null, and that null reads back as a miss, so lookups for
        // absent ids hit findViewById every time.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public RatingListFragment newMyRatingsFragment() {
        return new RatingListFragment();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The title is applied after super.onCreate so the base class's setup runs first.
        setTitle("My ratings");
    }
}
