// Stand-in for FragNav's FragNavController (minified a_2): one root fragment per tab, switched in a container.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class a_2 {
    private static final String TAG = "fragnav_tab_";
    private static final String KEY_CURRENT = "fragnav_current_tab";

    /** Supplies the tabs: a() is their number, a(index) builds the root fragment of one. */
    public interface c_2 {
        int a();

        Fragment a(int index);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private c_2 rootFragments;
    /** 0 detach, 1 hide, 2 hide on tab switch, 3 remove the tab left. */
    private int hideStrategy;
    private int currentIndex = -1;
    private Fragment current;

    public a_2(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void a(c_2 rootFragments) {
        this.rootFragments = rootFragments;
    }

    public void a(int hideStrategy) {
        this.hideStrategy = hideStrategy;
    }

    /** initialize(index, savedInstanceState) with Kotlin default arguments: bit 0 of mask = index defaulted to 0. */
    public static void a(a_2 controller, int index, Bundle savedInstanceState, int mask, Object unused) {
        controller.initialize((mask & 1) != 0 ? 0 : index, savedInstanceState);
    }

    private void initialize(int index, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT)) {
            int saved = savedInstanceState.getInt(KEY_CURRENT);
            Fragment restored = fragmentManager.findFragmentByTag(TAG + saved);
            if (restored != null) {
                currentIndex = saved;
                current = restored;
                return;
            }
        }
        a(index, null);
    }

    /** Switches to the tab: the tab left is hidden, detached or removed by the strategy. */
    public void a(int index, d_2 options) {
        if (index == currentIndex && current != null) {
            return;
        }
        if (index < 0 || index >= rootFragments.a()) {
            throw new IndexOutOfBoundsException("No tab " + index);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            if (hideStrategy == 1 || hideStrategy == 2) {
                transaction.hide(current);
            } else if (hideStrategy == 3) {
                transaction.remove(current);
            } else {
                transaction.detach(current);
            }
        }
        Fragment next = fragmentManager.findFragmentByTag(TAG + index);
        if (next == null || next.isRemoving()) {
            next = rootFragments.a(index);
            transaction.add(containerId, next, TAG + index);
        } else if (next.isDetached()) {
            transaction.attach(next);
        } else {
            transaction.show(next);
        }
        if (options != null && options.allowStateLoss) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitNow();
        }
        current = next;
        currentIndex = index;
    }

    /** The fragment of the current tab, or null before the first switch. */
    public Fragment a() {
        return current;
    }

    public void a(Bundle outState) {
        outState.putInt(KEY_CURRENT, currentIndex);
    }
}
