// Stand-in for material-stepper's AbstractFragmentStepAdapter (minified a.a_2): step fragments shown through a FragmentManager.
package com.stepstone.stepper.a;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class a_2 implements b_2 {
    private static final String TAG = "stepper_step_";
    protected final Context a_6;
    private final FragmentManager fragmentManager;

    public a_2(FragmentManager fragmentManager, Context context) {
        this.fragmentManager = fragmentManager;
        this.a_6 = context;
    }

    /** getViewModel(position). */
    public abstract com.stepstone.stepper.b.a_2 c(int position);

    /** createStep(position): a new step fragment. */
    public abstract com.stepstone.stepper.b_2 d(int position);

    /**
     * Replaces the container's fragment directly, while the library pages its steps through a
     * ViewPager adapter.
     */
    @Override
    public com.stepstone.stepper.b_2 showStep(int containerId, int position) {
        Fragment step = fragmentManager.findFragmentByTag(TAG + position);
        if (step == null) {
            step = (Fragment) d(position);
        }
        fragmentManager.beginTransaction().replace(containerId, step, TAG + position).commitNowAllowingStateLoss();
        return (com.stepstone.stepper.b_2) step;
    }
}
