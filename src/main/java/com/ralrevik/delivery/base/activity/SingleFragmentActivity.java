/*
 * Hosts one fragment from createFragment in a container layout and gives it the launching intent's
 * extras as its arguments. onCreate runs the toolbar base setup first, then builds the fragment
 * and replaces the container's content with it under the tag single_fragment.
 */
package com.ralrevik.delivery.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public abstract class SingleFragmentActivity<T extends RootViewFragment> extends BaseToolbarActivity {

    private HashMap viewCache5;

    /**
     * Called on each onCreate; it must return a new, unattached fragment, because its arguments
     * are set right afterwards.
     */
    public abstract T createFragment();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_container;
    }

    /**
     * Id of the view the fragment is placed into; change it together with getContentLayout if the
     * layout changes.
     */
    public int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }

        HashMap cache = this.viewCache5;
        View view = (View)cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            cache.put(id, view);
        }

        return view;
    }

    @Override
    public boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        T fragment = this.createFragment();
        fragment.setArguments(this.buildArguments(this.getIntent()));
        // replace runs on every onCreate, whether or not savedInstanceState is null.
        this.getSupportFragmentManager().beginTransaction().replace(this.getContainerId(), (Fragment)fragment, "single_fragment").commit();
    }

    // Copies the intent's extras into a new arguments bundle.
    private final Bundle buildArguments(Intent i) {
        // A null intent or one without extras produces an empty bundle, so the fragment always
        // receives non-null arguments.
        Bundle bundle = new Bundle();
        if(i != null && i.getExtras()!= null){
            bundle.putAll(i.getExtras());
        }
        return bundle;
    }
}
