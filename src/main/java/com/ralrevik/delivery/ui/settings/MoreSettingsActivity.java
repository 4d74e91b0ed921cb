/*
 * Activity that shows MoreSettingsFragment as its single fragment and titles itself "My profile";
 * createFragment defers to createMoreSettingsFragment, which builds a new fragment on every call.
 */
package com.ralrevik.delivery.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class MoreSettingsActivity extends SingleFragmentActivity {
    private HashMap _$_findViewCache;

    public MoreSettingsFragment createMoreSettingsFragment() {
        return new MoreSettingsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle((CharSequence) "My profile");
    }

    @Override
    public RootViewFragment createFragment() {
        return (RootViewFragment) createMoreSettingsFragment();
    }

    /**
     * Memoizes findViewById results in a map made on first use; a null lookup is stored too, but
     * because null reads as a miss it is searched again next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }
}
