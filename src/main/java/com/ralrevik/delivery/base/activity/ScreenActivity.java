/*
 * Activity base that reports a screen view to AnalyticsManager during onCreate when a subclass
 * opts in, and caches view lookups by id.
 */
package com.ralrevik.delivery.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrevik.delivery.analytics.AnalyticsManager;
import com.ralrevik.delivery.analytics.ScreenType;

import java.util.HashMap;

public abstract class ScreenActivity extends AppCompatActivity {

    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        HashMap cache = this.viewCache;
        View view = (View)cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

    /**
     * Subclasses return true to be tracked; with the defaults no event is sent.
     */
    public boolean shouldTrackScreen() {
        return false;
    }

    /**
     * Read only when shouldTrackScreen returns true.
     */
    public ScreenType getScreenType() {
        return ScreenType.UNKNOWN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking runs after super.onCreate, once per created instance, so a recreated activity
        // reports again.
        if (this.shouldTrackScreen()) {
            AnalyticsManager.instance.trackScreen(this.getScreenType());
        }

    }
}
