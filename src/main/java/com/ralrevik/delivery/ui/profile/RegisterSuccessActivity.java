/*
 * Shows the registration-complete screen with the rider's training time and location, and offers a
 * logout link. onCreate sets up the window and layout, wires the logout view, subscribes to the
 * ProfileViewModel state and then requests the profile. When a Loaded state arrives,
 * showTrainingInfo fills the two text views from the result. Logout clears the session, opens the
 * login screen and closes this one.
 */
package com.ralrevik.delivery.ui.profile;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.activity.BaseActivity;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.ui.login.LoginActivity;

import java.util.HashMap;

public final class RegisterSuccessActivity extends BaseActivity {
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RegisterSuccessActivity.class), "profileViewModel",
            "getProfileViewModel()Lcom/ralrevik/delivery/ui/profile/ProfileViewModel;"))};
    private HashMap viewCache26;
    /**
     * Resolved on first access and reused afterwards. The view model is requested with this
     * activity as its owner argument and a null qualifier.
     */
    private final Lazy profileViewModelLazy;

    public RegisterSuccessActivity() {
        String qualifier = (String) null;
        Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        this.profileViewModelLazy = org.koin.androidx.viewmodel.a.a.a_2.a(this, Reflection.getOrCreateKotlinClass(ProfileViewModel.class), qualifier, qualifier, null, parameters);
    }

    private final ProfileViewModel getProfileViewModel() {
        Lazy lazy = this.profileViewModelLazy;
        KProperty property = propertyDelegates[0];
        return (ProfileViewModel)lazy.getValue();
    }

    /**
     * Finishing after starting the login screen removes this screen from the back stack, so Back
     * cannot reach it once the session is cleared.
     */
    private final void logout() {
        SessionManager.instance.logout();
        this.startActivity((new Intent((Context)this, LoginActivity.class)));
        this.finish();
    }

    private final void showTrainingInfo(ProfileResult result) {
        TextView timeView = (TextView)this.findCachedView(R.id.training_time);
        // Each value is inserted into its string template through getString formatting. The result
        // must already be loaded, so this runs only from the Loaded branch of the observer.
        timeView.setText((CharSequence)this.getString(R.string.register_training_time, result.getTrainingTime()));
        TextView locationView = (TextView)this.findCachedView(R.id.training_location);
        locationView.setText((CharSequence)this.getString(R.string.register_training_location, result.getTrainingLocation()));
    }

    @Override
    public View findCachedView(int id) {
        // The cache is built on first call. A null lookup is stored but treated as a miss and
        // retried. Views are looked up in the activity's window, so calls made before
        // setContentView find nothing.
        if(this.viewCache26 == null) {
            this.viewCache26 = new HashMap<>();
        }

        View cachedView = (View)this.viewCache26.get(id);
        View view = cachedView;
        if(cachedView == null) {
            view = this.findViewById(id);
            this.viewCache26.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first. The
        // no-limits flag lets the window's layout extend beyond the screen bounds.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.setContentView(R.layout.activity_register_success);
        TextView logoutView = (TextView)this.findCachedView(R.id.logout);
        // The click handler is attached before any data loads, so logout works even if the profile
        // never arrives.
        logoutView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterSuccessActivity.this.logout();
            }
        }));
        // Subscribes before loadProfile is called. Only a Loaded state fills the training fields;
        // a null state or any other state leaves the views unchanged.
        this.getProfileViewModel().getState().observe((androidx.lifecycle.LifecycleOwner)this, (Observer)(new Observer<ConsumableEvent<? extends ProfileState>>() {
            @Override
            public final void onChanged(ConsumableEvent<? extends ProfileState> event) {
                if(event != null) {
                    ProfileState state = event.consume();
                    if(state != null && state instanceof ProfileState.Loaded) {
                        RegisterSuccessActivity.this.showTrainingInfo(((ProfileState.Loaded)state).getProfileResult());
                    }
                }

            }
        }));
        this.getProfileViewModel().loadProfile();
    }
}
