/*
 * Loads the rider profile through ProfileViewModel and, once a Loaded state arrives, builds the
 * step pager for it. onActivityCreated subscribes to the view model's state and then asks it to
 * load. The observer passes a Loaded result to showProfile, which keeps the result in
 * profileResult, saves it as JSON in preferences, and attaches a ProfileStepperAdapter to the
 * stepper layout with this fragment as listener. Callbacks from the stepper update the activity
 * title by step index or finish the activity. Views are found through a per-view cache that is
 * emptied when the view is destroyed.
 */
package com.ralrevik.delivery.ui.profile;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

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
    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileStepsFragment.class), "gson", "getGson()Lcom/google/gson/Gson;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileStepsFragment.class), "profileViewModel", "getProfileViewModel()Lcom/ralrevik/delivery/ui/profile/ProfileViewModel;"))};
    public static final ProfileStepsFragment.Companion Companion = new ProfileStepsFragment.Companion(null);
    // Toolbar title for each step position.
    private static final Integer[] titleResIds = {R.string.profile_title_1, R.string.profile_title_2, R.string.profile_title_3,
            R.string.profile_title_4};
    /**
     * Set only by showProfile. Read it through getProfileResult, which throws instead of returning
     * null when no profile has been shown yet.
     */
    public ProfileResult profileResult;
    private HashMap viewCache31;
    /**
     * Each lazy resolves its object on first access and returns that same object afterwards, so
     * the container is asked once per fragment instance.
     */
    private final Lazy gsonLazy;
    private final Lazy profileViewModelLazy;

    /**
     * The Gson provider receives this fragment, an empty qualifier, a null scope and the default
     * parameter function, in that order. The view model lazy is created with this fragment as its
     * owner argument and a null qualifier.
     */
    public ProfileStepsFragment() {
        org.koin.a.f.b_2 scope = (org.koin.a.f.b_2)null;
        Function0<org.koin.a.c.a_2> gsonParameters = org.koin.a.c.b_2.a();
        this.gsonLazy = LazyKt.lazy(new ProfileStepsFragment.GsonProvider(this, "", scope, gsonParameters));
        String qualifier = (String)null;
        Function0<org.koin.a.c.a_2> viewModelParameters = org.koin.a.c.b_2.a();
        this.profileViewModelLazy = org.koin.androidx.viewmodel.a.a.a_2.a(this, Reflection.getOrCreateKotlinClass(ProfileViewModel.class), qualifier, qualifier, null, viewModelParameters);
    }

    private final Gson getGson() {
        Lazy lazy = this.gsonLazy;
        KProperty property = propertyDelegates[0];
        return (Gson)lazy.getValue();
    }

    private final ProfileViewModel getProfileViewModel() {
        Lazy lazy = this.profileViewModelLazy;
        KProperty property = propertyDelegates[1];
        return (ProfileViewModel)lazy.getValue();
    }

    private final void loadProfile() {
        this.getProfileViewModel().loadProfile();
    }

    private final void showProfile(ProfileResult result) {
        this.profileResult = result;
        // The result is written to the "rider_profile" preference as Gson JSON before the activity
        // check, so it is stored even when the fragment is not attached.
        PreferenceUtils.putString("rider_profile", this.getGson().toJson(result));
        FragmentActivity activity = this.getActivity();
        // The adapter needs a context and the child fragment manager, so the stepper is set up
        // only while the fragment is attached. When it is detached, the result is kept but no
        // steps are attached.
        if(activity != null) {
            FragmentManager fragmentManager = this.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            ProfileStepperAdapter adapter = new ProfileStepperAdapter(fragmentManager, (Context)activity);
            ((StepperLayout)this.findCachedView(R.id.stepperLayout)).a((com.stepstone.stepper.a.b_2)adapter, result.getSteps());
            ((StepperLayout)this.findCachedView(R.id.stepperLayout)).setListener((StepperLayout.h)this);
        }

    }

    private final void updateTitle(int position) {
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            // The position indexes straight into titleResIds; for example, 1 gives
            // profile_title_2. The four titles line up with the adapter's four positions.
            activity.setTitle(titleResIds[position].intValue());
        }

    }

    /**
     * Rejects a null verification error and takes no other action; c below does the same for the
     * complete button.
     */
    @Override
    public void a(com.stepstone.stepper.c_2 verificationError) {
        Intrinsics.checkParameterIsNotNull(verificationError, "verificationError");
    }

    @Override
    public void c(View completeButton) {
        Intrinsics.checkParameterIsNotNull(completeButton, "completeButton");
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
        // Only the upper bound is checked, so positions 0 to 3 update the title and 4 or more are
        // ignored.
        if(position < titleResIds.length) {
            this.updateTitle(position);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // Saves the current step index under the "position" key. This needs the view to exist,
        // because a null stepper layout fails the check below with an exception.
        StepperLayout stepperLayout = (StepperLayout)this.findCachedView(R.id.stepperLayout);
        Intrinsics.checkExpressionValueIsNotNull(stepperLayout, "stepperLayout");
        outState.putInt("position", stepperLayout.getCurrentStepPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View findCachedView(int id) {
        if(this.viewCache31 == null) {
            this.viewCache31 = new HashMap<>();
        }

        View cachedView = (View)this.viewCache31.get(id);
        View result;
        // A cached null counts as a miss, so missing ids are retried. When the fragment has no
        // view, either before it is created or after it is destroyed, null is returned and nothing
        // is cached.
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

    public final ProfileResult getProfileResult() {
        ProfileResult result = this.profileResult;
        // Throws UninitializedPropertyAccessException when showProfile has not yet stored a
        // result, instead of handing null to callers.
        if(result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileResult");
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is registered before loadProfile is called, so the state that call produces
        // is delivered to it. Each event is consumed on receipt; a null state and any state other
        // than Loaded are ignored here.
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
        this.loadProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache once the view is destroyed keeps findCachedView from returning views
        // of the old hierarchy when the view is created again.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        super.showError(throwable);
    }

    @Override
    public void as() {
        // Finishes the hosting activity when attached; when detached it does nothing.
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            activity.finish();
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Resolves the Gson instance from the Koin container.
    public static final class GsonProvider extends Lambda implements Function0 {
        final ComponentCallbacks callbacks;
        final String qualifier;
        final org.koin.a.f.b_2 parameters;
        final Function0 scopeProvider;

        public GsonProvider(ComponentCallbacks callbacks, String qualifier, org.koin.a.f.b_2 parameters, Function0 scopeProvider) {
            super(0);
            this.callbacks = callbacks;
            this.qualifier = qualifier;
            this.parameters = parameters;
            this.scopeProvider = scopeProvider;
        }

        @Override
        public final Object invoke() {
            ComponentCallbacks componentCallbacks = this.callbacks;
            String name = this.qualifier;
            org.koin.a.f.b_2 definitionParameters = this.parameters;
            Function0 provider = this.scopeProvider;
            // Asks the container reached from the stored callbacks for a Gson instance. It passes
            // the qualifier, the Gson class and the two remaining stored values in the order the
            // constructor received them.
            return org.koin.android.a.a.a_2.a(componentCallbacks).a().a(new org.koin.a.b.d_2(name, Reflection.getOrCreateKotlinClass(Gson.class), definitionParameters, provider));
        }
    }
}
