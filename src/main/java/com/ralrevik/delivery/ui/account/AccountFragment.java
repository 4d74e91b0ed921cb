/*
 * Shows a rider's account summary: text rows for yesterday's and total revenue, deliveries,
 * rating, credit and security bond, and a two-column grid of three monthly figures. onViewCreated
 * wires the three navigation rows and builds the grid and its adapter. Loading is requested from
 * the account view model. Only when a CenterLoaded state reaches onStateChanged does
 * showCenterInfo write the values. Every view is reached through findCachedView, which keeps
 * findViewById results by id until onDestroyView empties the map.
 */
package com.ralrevik.delivery.ui.account;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.LoadingFragment;
import com.ralrevik.delivery.base.mvp.RiderState;
import com.ralrevik.delivery.entities.AnalysisItem;
import com.ralrevik.delivery.entities.CenterInfo;
import com.ralrevik.delivery.ui.account.detail.AccountDetailActivity;
import com.ralrevik.delivery.ui.callback.StateCallbacks;
import com.ralrevik.delivery.ui.order.MyOrdersActivity;
import com.ralrevik.delivery.ui.rating.MyRatingsActivity;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public final class AccountFragment extends LoadingFragment implements StateCallbacks {
    /**
     * Assigned a fresh instance in setupRecyclerView each time the view is created and read by
     * showCenterInfo, which throws while it is still unset, so a CenterLoaded state must not be
     * handled before onViewCreated.
     */
    public AnalysisAdapter analysisAdapter;
    /**
     * Maps a view id to the view found for it; created on the first lookup and emptied in
     * onDestroyView, so a recreated view is searched again.
     */
    private HashMap viewCache;

    /**
     * Needs a live view: when getView() is null each lookup returns null and the not-null check
     * after it throws. A getAllTotal() of 1200 shows "Revenue:1200P", and a credit of 50 shows
     * "Credit:50P".
     */
    private final void showCenterInfo(CenterInfo centerInfo) {
        TextView textView = (TextView) findCachedView(R.id.yesterday_income);
        Intrinsics.checkExpressionValueIsNotNull(textView, "yesterday_income");
        textView.setText(centerInfo.getYesterdayTotal());
        textView = (TextView) findCachedView(R.id.total_income);
        Intrinsics.checkExpressionValueIsNotNull(textView, "total_income");
        textView.setText("Revenue:" + centerInfo.getAllTotal() + "P");
        textView = (TextView) findCachedView(R.id.total_orders);
        Intrinsics.checkExpressionValueIsNotNull(textView, "total_orders");
        textView.setText("Deliveries:" + centerInfo.getOrdersCount());
        textView = (TextView) findCachedView(R.id.total_ratings);
        Intrinsics.checkExpressionValueIsNotNull(textView, "total_ratings");
        textView.setText("Rating:" + centerInfo.getMonthGoodRate());
        textView = (TextView) findCachedView(R.id.credit);
        Intrinsics.checkExpressionValueIsNotNull(textView, "credit");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Credit:");
        stringBuilder.append(centerInfo.getCredit());
        stringBuilder.append('P');
        textView.setText(stringBuilder.toString());
        textView = (TextView) findCachedView(R.id.security_bond);
        Intrinsics.checkExpressionValueIsNotNull(textView, "security_bond");
        stringBuilder = new StringBuilder();
        stringBuilder.append("Security bond:");
        stringBuilder.append(centerInfo.getSecurityBond());
        stringBuilder.append('P');
        textView.setText(stringBuilder.toString());
        // Three tiles in fixed order, each with "%" as its description; only the rating tile also
        // appends "%" to its number, so a monthly good rate of 98 shows "98%".
        List arrayList = new ArrayList();
        arrayList.add(new AnalysisItem("Monthly income", centerInfo.getMonthTotal() + "P", "%"));
        arrayList.add(new AnalysisItem("Monthly delivery", String.valueOf(centerInfo.getMonthOrdersCount()), "%"));
        arrayList.add(new AnalysisItem("Monthly ratings", centerInfo.getMonthGoodRate() + "%", "%"));
        AnalysisAdapter analysisAdapter = this.analysisAdapter;
        if (analysisAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // setNewData replaces the whole list, so repeated loads still show three tiles, not six.
        analysisAdapter.setNewData(arrayList);
    }

    /**
     * Each row opens its activity with no extras; the rows are looked up, and so cached, right
     * after the view is created.
     */
    private final void bindClickListeners() {
        ((LinearLayout) findCachedView(R.id.account_details)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountFragment.this.startActivity(new Intent(AccountFragment.this.getActivity(), AccountDetailActivity.class));
            }
        });
        ((LinearLayout) findCachedView(R.id.my_orders)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountFragment.this.startActivity(new Intent(AccountFragment.this.getActivity(), MyOrdersActivity.class));
            }
        });
        ((LinearLayout) findCachedView(R.id.my_ratings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountFragment.this.startActivity(new Intent(AccountFragment.this.getActivity(), MyRatingsActivity.class));
            }
        });
    }

    /**
     * Runs on every view creation, so each new view gets its own adapter before any center data
     * can be bound to it.
     */
    private final void setupRecyclerView() {
        ((RecyclerView) findCachedView(R.id.recyclerView)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Two columns; RecyclerView adds the offsets of both decorations, so besides the 5 dp grid
        // spacing with edges, each item after the first takes its own padding as offset and the
        // last, e.g. the third of three tiles, gets 56 dp more below.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ((RecyclerView) findCachedView(R.id.recyclerView)).addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(5.0f), true));
        ((RecyclerView) findCachedView(R.id.recyclerView)).addItemDecoration(new AnalysisSpacingDecoration());
        this.analysisAdapter = new AnalysisAdapter();
        recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        AnalysisAdapter analysisAdapter = this.analysisAdapter;
        if (analysisAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView.setAdapter(analysisAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        setupRecyclerView();
    }

    /**
     * Only CenterLoaded is handled; any other state leaves the views as they are.
     */
    @Override
    public void onStateChanged(RiderState riderState) {
        Intrinsics.checkParameterIsNotNull(riderState, "state");
        if (riderState instanceof RiderState.CenterLoaded) {
            showCenterInfo(((RiderState.CenterLoaded) riderState).getCenterInfo());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Empties the map but keeps it, so later lookups refill it.
     */
    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Starts loading center info. scrollToTop, onSelected and onRefresh repeat the same call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getAccountViewModel2().loadCenter();
    }

    /**
     * Returns null and caches nothing while getView() is null. A null lookup is stored but read as a
     * miss, so it is tried again.
     */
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

    /**
     * Clears the cache after super.onDestroyView() so that no view found earlier is handed out later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void scrollToTop() {
        getAccountViewModel2().loadCenter();
    }

    @Override
    public void onSelected() {
        getAccountViewModel2().loadCenter();
    }

    @Override
    public void onRefresh() {
        getAccountViewModel2().loadCenter();
    }
}
