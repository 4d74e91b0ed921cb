/*
 * Supplies one PickupListFragment per tab, each told through its "query" argument which order
 * status to list, with tab titles read from the my_orders string array when the adapter is built.
 */
package com.ralrevik.delivery.ui.delivery;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrevik.delivery.RalreVikApp;
import com.ralrevik.delivery.R;

public final class DeliveryPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = RalreVikApp.Companion.getInstance().getResources().getStringArray(R.array.my_orders);
    // Order status passed to each tab's list, in tab order.
    private final String[] statusCodes = new String[]{"10", "3", "4"};

    public DeliveryPagerAdapter(FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new PickupListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("query", this.statusCodes[i]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles[i];
    }
}
