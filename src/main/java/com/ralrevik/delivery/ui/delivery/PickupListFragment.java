/*
 * Shows a paged list of orders in one order status, taken from the "query" argument and sent as
 * "orderStatus" with each page request. The base list fragment asks for first-page and next-page
 * parameters, this class adds the status, and loadFirstPage and loadNextPage both hand the map to
 * the same filterOrders call on a PickupViewModel obtained lazily on first use. Rows are drawn by
 * an OrderAdapter, and a tapped order opens its detail screen keyed by order code.
 */
package com.ralrevik.delivery.ui.delivery;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.base.fragment.BaseViewModelListFragment;
import com.ralrevik.delivery.base.mvp.ListViewModel;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.ui.order.OrderAdapter;
import com.ralrevik.delivery.ui.pickup.PickupViewModel;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import java.util.HashMap;

/**
 * Desc : order list filtered by the order status given in the "query" argument
 */
public final class PickupListFragment extends BaseViewModelListFragment {
    /**
     * Descriptors for the two lazy-backed properties; the getters read entries 0 and 1, but the
     * value comes from the Lazy alone.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PickupListFragment.class), "pickupViewModel", "getPickupViewModel()Lcom/ralrevik/delivery/ui/pickup/PickupViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PickupListFragment.class), "query", "getQuery()Ljava/lang/String;"))};
    private HashMap viewCache;
    /**
     * Resolved on first read and reused afterwards.
     */
    private final Lazy pickupViewModel;
    /**
     * Read from the arguments once and then fixed; arguments set after the first read are not
     * seen.
     */
    private final Lazy query;

    /**
     * Yields null when the fragment has no arguments or no "query" key; the String stored with
     * putString comes back through getSerializable because String is Serializable.
     */
    final class QueryArgumentLazy extends Lambda implements Function0 {

        QueryArgumentLazy() {
            super(0);
        }

        @Override
        public Object invoke() {
            return getQuery2();
        }

        public final String getQuery2() {
            Bundle arguments = PickupListFragment.this.getArguments();
            return (String) (arguments != null ? arguments.getSerializable("query") : null);
        }
    }

    public PickupListFragment() {
        org.koin.a.f.b_2 scope = (org.koin.a.f.b_2) null;
        Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        // The lambda runs only on the first getValue, so nothing is resolved while the constructor
        // runs, before the fragment is attached.
        this.pickupViewModel = LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return org.koin.android.a.a.a_2.a(PickupListFragment.this).a().a(new org.koin.a.b.d_2("", Reflection.getOrCreateKotlinClass(PickupViewModel.class), scope, parameters));
            }
        });
        this.query = LazyKt.lazy(new QueryArgumentLazy());
    }

    private final PickupViewModel getPickupViewModel2() {
        Lazy lazy = this.pickupViewModel;
        KProperty property = $$delegatedProperties[0];
        return (PickupViewModel) lazy.getValue();
    }

    private final String getQueryStatus() {
        Lazy lazy = this.query;
        KProperty property = $$delegatedProperties[1];
        return (String) lazy.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the base handling first, then opens PickupDetailActivity with the order's code under
     * "orderCode".
     */
    public void onItemClicked(Order order, BaseQuickAdapter<Order, ? extends BaseViewHolder> baseQuickAdapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(order, "t");
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onItemClicked(order, baseQuickAdapter, view, position);
        Intent intent = new Intent(getActivity(), PickupDetailActivity.class);
        intent.putExtra("orderCode", order.getOrderCode());
        startActivity(intent);
    }

    @Override
    public void onItemClicked(Object item, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        onItemClicked((Order) item, baseQuickAdapter, view, position);
    }

    @Override
    public void loadFirstPage(HashMap hashMap) {
        Intrinsics.checkParameterIsNotNull(hashMap, "params");
        getPickupViewModel2().filterOrders(hashMap);
    }

    @Override
    public HashMap<String, Object> buildFirstPageParams() {
        HashMap buildFirstPageParams = super.buildFirstPageParams();
        buildFirstPageParams.put("orderStatus", getQueryStatus());
        return buildFirstPageParams;
    }

    @Override
    public HashMap<String, Object> buildNextPageParams() {
        HashMap buildNextPageParams = super.buildNextPageParams();
        buildNextPageParams.put("orderStatus", getQueryStatus());
        return buildNextPageParams;
    }

    @Override
    public ListViewModel getViewModel() {
        return (ListViewModel) applyStubLayouts();
    }

    public PickupViewModel applyStubLayouts() {
        return getPickupViewModel2();
    }

    @Override
    public BaseQuickAdapter<Order, ? extends BaseViewHolder> createAdapter() {
        return new OrderAdapter();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void loadNextPage(HashMap hashMap) {
        Intrinsics.checkParameterIsNotNull(hashMap, "params");
        getPickupViewModel2().filterOrders(hashMap);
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
