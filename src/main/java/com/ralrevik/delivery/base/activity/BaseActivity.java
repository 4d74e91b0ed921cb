/*
 * Activity base that keeps findViewById results in its own map, overriding ScreenActivity's cache.
 */
package com.ralrevik.delivery.base.activity;

import android.view.View;

import java.util.HashMap;

public abstract class BaseActivity extends ScreenActivity {

    private HashMap viewCache2;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }

        HashMap cache = this.viewCache2;
        View view = (View)cache.get(id);
        // This map is never cleared, so its entries last as long as the activity.
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }
}
