/*
 * Hosts a WebFragment as the single fragment of an activity and offers a static entry point that
 * starts it with a URL extra. The title is set to a placeholder on creation until the page's own
 * title arrives through DefaultWebChromeClient.
 */
package com.ralrevik.delivery.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class WebActivity extends SingleFragmentActivity {
    private HashMap viewCache;

    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    @Override
    public RootViewFragment createFragment() {
        return (RootViewFragment)createWebFragment();
    }

    @Override
    public View findCachedView(int id) {
        // The map is created on first use; a lookup that finds nothing stores null, so the next
        // call searches the layout again.
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public WebFragment createWebFragment() {
        return new WebFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle((CharSequence)"...");
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String url) {
            // A null context is ignored instead of throwing; the URL goes under the "url" extra
            // key.
            if(context != null) {
                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
            }

        }
    }
}
