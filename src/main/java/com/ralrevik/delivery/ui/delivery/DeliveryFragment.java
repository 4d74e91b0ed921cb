/*
 * Hosts a tab bar over a ViewPager of order lists: onViewCreated gives the pager a
 * DeliveryPagerAdapter built on the child fragment manager, then links the tabs to the pager so
 * the tab titles come from the adapter's page titles. Views are fetched through findCachedView,
 * which keeps findViewById results by id until onDestroyView clears the map.
 */
package com.ralrevik.delivery.ui.delivery;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public final class DeliveryFragment extends RootViewFragment {
    private HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new DeliveryPagerAdapter(childFragmentManager));
        ((TabLayout) findCachedView(R.id.tabs)).setupWithViewPager((ViewPager) findCachedView(R.id.viewPager));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_delivery;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View D = getView();
        if (D == null) {
            return null;
        }
        view = D.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
