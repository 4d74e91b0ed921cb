/*
 * Shows the rider profile as a fixed list of six rows: a header with first name and portrait, then
 * label and value rows for user id and mobile, taken from the session's login result, and
 * birthday, area and address, taken from a ProfileResult. onCreate subscribes to the
 * ProfileViewModel state, restores the last saved profile from preferences into profileResult, and
 * then asks the view model to load a fresh one. onViewCreated sets up the RecyclerView and binds
 * that saved copy, and each later Loaded state is stored and bound again through a new adapter.
 * View lookups go through a per-view cache that is emptied in onDestroyView.
 */
package com.ralrevik.delivery.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.fragment.LoadingFragment;
import com.ralrevik.delivery.base.mvp.RiderState;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.common.PreferenceUtils;
import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.entities.ProfileResult;
import com.ralrevik.delivery.ui.profile.ProfileState;
import com.ralrevik.delivery.ui.profile.ProfileViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MoreSettingsFragment extends LoadingFragment {
    /**
     * Maps view ids to views found under getView(); filled by _getView and emptied by
     * clearViewCache.
     */
    private HashMap viewCache;
    private final Lazy profileViewModelDelegate$delegate;
    /**
     * Wraps GsonProvider in a Kotlin lazy, so its invoke runs on the first getGson call, in
     * onCreate, and the same Gson is reused afterwards.
     */
    private final Lazy gson$delegate;
    /**
     * Row positions set once in the constructor: header 0, user id 1, mobile 2, birthday 3, area
     * 4, address 5, with itemCount ending at 6; the adapter matches positions against these
     * fields.
     */
    private int headerIndex;
    private int userIdIndex;
    private int mobileIndex;
    private int birthdayIndex;
    private int areaIndex;
    private int addressIndex;
    private int itemCount;
    /**
     * Assigned only in onCreate and read by onViewCreated, which relies on onCreate having run
     * first.
     */
    private ProfileResult profileResult;

    public MoreSettingsFragment() {
        String noName = (String) null;
        Function0<org.koin.a.c.a_2> viewModelParameters = org.koin.a.c.b_2.a();
        profileViewModelDelegate$delegate = org.koin.androidx.viewmodel.a.a.a_2.a(this,
                Reflection.getOrCreateKotlinClass(ProfileViewModel.class), noName, noName, null, viewModelParameters);
        org.koin.a.f.b_2 qualifier = (org.koin.a.f.b_2) null;
        Function0<org.koin.a.c.a_2> gsonParameters = org.koin.a.c.b_2.a();
        gson$delegate = LazyKt.lazy((Function0) new GsonProvider(this, "", qualifier, gsonParameters));
        // Each row takes the next position; itemCount ends up as the number of rows.
        headerIndex = itemCount++;
        userIdIndex = itemCount++;
        mobileIndex = itemCount++;
        birthdayIndex = itemCount++;
        areaIndex = itemCount++;
        addressIndex = itemCount++;
    }

    private final ProfileViewModel getProfileViewModel() {
        Lazy delegate = this.profileViewModelDelegate$delegate;
        return (ProfileViewModel) delegate.getValue();
    }

    private final Gson getGson() {
        Lazy delegate = this.gson$delegate;
        return (Gson) delegate.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The layout's root is already in place here, so getView() is non-null and _getView can
        // find and cache the RecyclerView.
        RecyclerView list = (RecyclerView) this._getView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(list, "recyclerView");
        Context context = (Context) this.getActivity();
        // Uses the activity as context; a LinearLayoutManager built this way is vertical, so rows
        // stack one under another.
        list.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context)));
        list = (RecyclerView) this._getView(R.id.recyclerView);
        context = (Context) this.getActivity();
        com.yqritc.recyclerviewflexibledivider.b_2.a_2 dividerBuilder = new com.yqritc.recyclerviewflexibledivider.b_2.a_2(context);
        list.addItemDecoration((RecyclerView.ItemDecoration) dividerBuilder.c(1).b(R.color.divider).a().c());
        list = (RecyclerView) this._getView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(list, "recyclerView");
        // profileResult must already have been set by onCreate. If it is still null, this
        // throws instead of binding.
        ProfileResult profile = this.profileResult;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileResult");
        }
        // Binds the saved copy straight away so the list is filled before any fresh profile
        // arrives; bindProfile later swaps in another adapter.
        list.setAdapter((RecyclerView.Adapter) (new MoreSettingsFragment.ProfileAdapter(profile)));
    }

    @Override
    public void onStateChanged(RiderState state) {
        // Only the null check runs; profile updates reach the list through the view-model observer
        // set up in onCreate.
        Intrinsics.checkParameterIsNotNull(state, "state");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_more_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment, not its view, is the lifecycle owner, so this observer is added once per
        // fragment creation rather than once per view.
        this.getProfileViewModel().getState().observe((LifecycleOwner) this,
                (Observer) new Observer<ConsumableEvent<? extends ProfileState>>() {
            @Override
            public final void onChanged(ConsumableEvent<? extends ProfileState> event) {
                if (event != null) {
                    ProfileState state = event.consume();
                    // Only a non-null Loaded value from consume() is acted on; any other state is
                    // dropped here.
                    if (state != null && state instanceof ProfileState.Loaded) {
                        Gson gson = MoreSettingsFragment.this.getGson();
                        ProfileState.Loaded loaded = (ProfileState.Loaded) state;
                        // The profile is saved as JSON under "rider_profile" before rebinding, so
                        // the next onCreate starts from this copy.
                        PreferenceUtils.putString("rider_profile", gson.toJson(loaded.getProfileResult()));
                        MoreSettingsFragment.this.bindProfile(loaded.getProfileResult());
                    }
                }
            }
        });
        // Reads the profile JSON saved by the observer, with an empty default when nothing is
        // stored.
        String json = PreferenceUtils.getString("rider_profile", "");
        ProfileResult cached = this.getGson().fromJson(json, ProfileResult.class);
        // A null result from fromJson falls back to a new ProfileResult, so profileResult is never
        // null once onCreate returns.
        this.profileResult = cached == null
                ? new ProfileResult() : cached;
        // Runs last, once the observer is registered and profileResult holds the saved copy.
        this.getProfileViewModel().loadProfile();
    }

    /**
     * Replaces the adapter outright. profileResult is not updated here, so a view recreated later
     * binds the copy read in onCreate.
     */
    private final void bindProfile(ProfileResult profile) {
        RecyclerView list = (RecyclerView) this._getView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(list, "recyclerView");
        list.setAdapter((RecyclerView.Adapter) (new MoreSettingsFragment.ProfileAdapter(profile)));
    }

    /**
     * Returns null without caching when the fragment has no view; otherwise it memoizes
     * findViewById on the root, and a cached null counts as a miss and is searched again.
     */
    public View _getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Binds one ProfileResult to the fragment's six fixed rows; its own fields only choose the
     * layout type, while the meaning of each row comes from the outer index fields.
     */
    public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Left at Java's default of 0, so the header row is type 0 and every other row is type 1.
         */
        private int headerViewType;
        private final int labelViewType = 1;
        private final int detailViewType = 2;
        private final ProfileResult profile;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView;
            // Any type other than the header, including labelViewType 1, gets the label and text
            // layout.
            if (viewType == this.headerViewType) {
                itemView = inflater.inflate(R.layout.item_avatar_name, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.item_label_text, parent, false);
            }

            return (RecyclerView.ViewHolder) (new ItemViewHolder(itemView, itemView));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            int type = holder.getItemViewType();
            // Each branch checks view type first and then position; for example, position 2 is
            // label type and equals mobileIndex, so it shows the text_mobile label and the login
            // result's mobile.
            if (type == this.headerViewType) {
                if (position == MoreSettingsFragment.this.headerIndex) {
                    View nameView = holder.itemView.findViewById(R.id.name);
                    Intrinsics.checkExpressionValueIsNotNull(nameView, "holder.itemView.findViewById<TextView>(R.id.name)");
                    ((TextView) nameView).setText((CharSequence) this.profile.getFirstName());
                    // An empty portrait skips the Glide load and leaves the avatar view as it is.
                    if (((CharSequence) this.profile.getPortrait()).length() > 0) {
                        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.avatar);
                        Glide.with((View) avatar).load(this.profile.getPortrait()).into(avatar);
                    }
                }
            } else if (type == this.labelViewType) {
                TextView labelView = (TextView) holder.itemView.findViewById(R.id.label);
                TextView textView = (TextView) holder.itemView.findViewById(R.id.text);
                // Starts empty so the user id and mobile rows show empty text when there is no
                // login result or its field is null.
                String detail = "";
                if (position == MoreSettingsFragment.this.userIdIndex) {
                    labelView.setText(R.string.text_user_id);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
                    // User id and mobile come from SessionManager's login result, not from the
                    // adapter's profile.
                    LoginResult loginResult = SessionManager.instance.getLoginResult();
                    if (loginResult != null) {
                        String userId = loginResult.getUserId();
                        detail = userId != null ? userId : detail;
                    }
                } else if (position == MoreSettingsFragment.this.mobileIndex) {
                    labelView.setText(R.string.text_mobile);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
                    LoginResult loginResult = SessionManager.instance.getLoginResult();
                    if (loginResult != null) {
                        String mobile = loginResult.getMobile();
                        detail = mobile != null ? mobile : detail;
                    }
                } else if (position == MoreSettingsFragment.this.birthdayIndex) {
                    labelView.setText(R.string.birthday);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
                    // Birthday, area and address come straight from the bound profile.
                    detail = this.profile.getBirthday();
                } else if (position == MoreSettingsFragment.this.areaIndex) {
                    labelView.setText(R.string.area);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
                    detail = this.profile.getCity();
                } else {
                    // A label-type position that matches no index returns without setting the
                    // text; with six rows, positions 1 to 5 are all matched, so this is not
                    // reached.
                    if (position != MoreSettingsFragment.this.addressIndex) {
                        return;
                    }

                    labelView.setText(R.string.address);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
                    detail = this.profile.getAddressHome();
                }

                textView.setText((CharSequence) detail);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Only headerIndex, position 0, yields the header type; for example, position 4 yields
            // labelViewType 1.
            return position == MoreSettingsFragment.this.headerIndex ? this.headerViewType : this.labelViewType;
        }

        @Override
        public int getItemCount() {
            // Always the fragment's itemCount of 6, whatever the profile holds.
            return MoreSettingsFragment.this.itemCount;
        }

        public ProfileAdapter(ProfileResult profile) {
            super();
            // Rejects a null profile, so every bind can read it without checks.
            Intrinsics.checkParameterIsNotNull(profile, "profile");
            this.profile = profile;
        }
    }
}
