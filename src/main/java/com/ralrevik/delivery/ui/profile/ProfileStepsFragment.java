package com.ralrevik.delivery.ui.profile;

import a.d.b.i;
import a.d.b.p;
import a.d.b.r;
import a.e_2;
import a.h.g;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.ViewModelFragment;
import com.ralrevik.delivery.base.mvp.BaseViewModel;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.common.PreferenceUtils;
import com.ralrevik.delivery.entities.ProfileResult;
import com.stepstone.stepper.StepperLayout;

import java.util.HashMap;

public final class ProfileStepsFragment extends ViewModelFragment implements StepperLayout.h {
    static final g[] propertyDelegates = new g[]{(g)r.a(new p(r.a(ProfileStepsFragment.class), "gson", "getGson()Lcom/google/gson/Gson;")), (g)r.a(new p(r.a(ProfileStepsFragment.class), "profileViewModel", "getProfileViewModel()Lcom/ralrevik/delivery/ui/profile/ProfileViewModel;"))};
    public static final ProfileStepsFragment.Companion Companion = new ProfileStepsFragment.Companion(null);
    // Toolbar title for each step position.
    private static final Integer[] titleResIds = {R.string.profile_title_1, R.string.profile_title_2, R.string.profile_title_3,
            R.string.profile_title_4};
    /**
     * Null until showProfile first runs on a Loaded state.
     */
    public ProfileResult profileResult;
    private HashMap viewCache31;
    private final a.d_2 gsonLazy;
    private final a.d_2 profileViewModelLazy;

    public ProfileStepsFragment() {
        org.koin.a.f.b_2 scope = (org.koin.a.f.b_2)null;
        a.d.a.a_2<org.koin.a.c.a_2> gsonParameters = org.koin.a.c.b_2.a();
        this.gsonLazy = e_2.a((a.d.a.a_2)(new ProfileStepsFragment.GsonProvider(this, "", scope, gsonParameters)));
        String qualifier = (String)null;
        a.d.a.a_2<org.koin.a.c.a_2> viewModelParameters = org.koin.a.c.b_2.a();
        this.profileViewModelLazy = org.koin.androidx.viewmodel.a.a.a_2.a(this, r.a(ProfileViewModel.class), qualifier, qualifier, null, viewModelParameters);
    }

    private final Gson getGson() {
        a.d_2 lazy = this.gsonLazy;
        g property = propertyDelegates[0];
        return (Gson)lazy.a();
    }

    private final ProfileViewModel getProfileViewModel() {
        a.d_2 lazy = this.profileViewModelLazy;
        g property = propertyDelegates[1];
        return (ProfileViewModel)lazy.a();
    }

    private final void loadProfile() {
        this.getProfileViewModel().loadProfile();
    }

    private final void showProfile(ProfileResult result) {
        this.profileResult = result;
        // The profile is saved as JSON under "rider_profile" before the activity check. This means
        // it is stored even when the fragment has no host.
        PreferenceUtils.putString("rider_profile", this.getGson().toJson(result));
        FragmentActivity activity = this.getActivity();
        // Without a host activity no adapter is built, and the stepper stays as it was.
        if(activity != null) {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            i.a(fragmentManager, "childFragmentManager");
            i.a(activity, "it");
            ProfileStepperAdapter adapter = new ProfileStepperAdapter(fragmentManager, (Context)activity);
            ((StepperLayout)this.findCachedView(R.id.stepperLayout)).a((com.stepstone.stepper.a.b_2)adapter, result.getSteps());
            ((StepperLayout)this.findCachedView(R.id.stepperLayout)).setListener((StepperLayout.h)this);
        }

    }

    private final void updateTitle(int position) {
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // There is no bounds check here. Callers must pass a position below
            // titleResIds.length, as e(int) does.
            activity.setTitle(titleResIds[position].intValue());
        }

    }

    @Override
    public void a(com.stepstone.stepper.c_2 verificationError) {
        i.b(verificationError, "verificationError");
    }

    @Override
    public void c(View completeButton) {
        i.b(completeButton, "completeButton");
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache31;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void e(int position) {
        // Positions past the title table leave the title unchanged instead of throwing.
        if(position < titleResIds.length) {
            this.updateTitle(position);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        i.b(outState, "outState");
        StepperLayout stepperLayout = (StepperLayout)this.findCachedView(R.id.stepperLayout);
        i.a(stepperLayout, "stepperLayout");
        // The current step index is stored under the key "position".
        outState.putInt("position", stepperLayout.getCurrentStepPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View findCachedView(int id) {
        // Lookups made before the view exists, or after it is gone, return null without caching. A
        // later call therefore searches again.
        if(this.viewCache31 == null) {
            this.viewCache31 = new HashMap<>();
        }

        View cachedView = (View)this.viewCache31.get(id);
        View result;
        if(cachedView == null) {
            View rootView = this.getView();
            if(rootView == null) {
                result = null;
                return result;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache31.put(id, cachedView);
        }

        result = cachedView;
        return result;
    }

    public void goToNextStep() {
        ((StepperLayout)this.findCachedView(R.id.stepperLayout)).a();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    public ProfileViewModel profileViewModel() {
        return this.getProfileViewModel();
    }

    @Override
    public BaseViewModel getViewModel() {
        return (BaseViewModel)this.profileViewModel();
    }

    /**
     * Holds null until the first Loaded state has been shown.
     */
    public final ProfileResult getProfileResult() {
        ProfileResult result = this.profileResult;
        if(result == null) {
            i.b("profileResult");
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each Loaded state rewrites the saved profile and rebuilds the stepper. Other states are
        // ignored here.
        this.getProfileViewModel().getState().observe((androidx.lifecycle.LifecycleOwner)this, (Observer)(new Observer<ConsumableEvent<? extends ProfileState>>() {
            @Override
            public final void onChanged(ConsumableEvent<? extends ProfileState> event) {
                if(event != null) {
                    ProfileState state = event.consume();
                    if(state != null && state instanceof ProfileState.Loaded) {
                        ProfileStepsFragment.this.showProfile(((ProfileState.Loaded)state).getProfileResult());
                    }
                }

            }
        }));
        // The load is started after the observer is attached, and its result reaches showProfile
        // through it.
        this.loadProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped here, so a later view hierarchy is looked up afresh instead of
        // reusing old views.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        i.b(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(Throwable throwable) {
        i.b(throwable, "throwable");
        super.showError(throwable);
    }

    @Override
    public void as() {
        // Finishes the host activity. Does nothing when the fragment is detached.
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            activity.finish();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(a.d.b.g marker) {
            this();
        }
    }

    // Resolves the Gson instance from the Koin container.
    public static final class GsonProvider extends a.d.b.j implements a.d.a.a_2 {
        final ComponentCallbacks callbacks;
        final String qualifier;
        final org.koin.a.f.b_2 parameters;
        final a.d.a.a_2 scopeProvider;

        public GsonProvider(ComponentCallbacks callbacks, String qualifier, org.koin.a.f.b_2 parameters, a.d.a.a_2 scopeProvider) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
            this.scopeProvider = scopeProvider;
        }

        @Override
        public final Object a() {
            ComponentCallbacks componentCallbacks = this.callbacks;
            String name = this.qualifier;
            org.koin.a.f.b_2 definitionParameters = this.parameters;
            a.d.a.a_2 provider = this.scopeProvider;
            // Looks Gson up in the Koin container of the given component each time this is
            // invoked.
            return org.koin.android.a.a.a_2.a(componentCallbacks).a().a(new org.koin.a.b.d_2(name, r.a(Gson.class), definitionParameters, provider));
        }
    }
}
