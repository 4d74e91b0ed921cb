package com.ralrevik.delivery.ui.delivery;

import a.d.b.i;
import a.d.b.j;
import a.d.b.p;
import a.d.b.r;
import a.d_2;
import a.e_2;
import a.h.g;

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
     * Index 0 describes pickupViewModel and index 1 describes query. The getters below pick by
     * these indices, so the order must stay.
     */
    static final g[] $$delegatedProperties = new g[]{r.a(new p(r.a(PickupListFragment.class), "pickupViewModel", "getPickupViewModel()Lcom/ralrevik/delivery/ui/pickup/PickupViewModel;")), r.a(new p(r.a(PickupListFragment.class), "query", "getQuery()Ljava/lang/String;"))};
    private HashMap viewCache;
    private final d_2 pickupViewModel;
    private final d_2 query;

    /**
     * Supplies this fragment's "query" argument as the order status filter.
     */
    final class QueryArgumentLazy extends j implements a.d.a.a_2 {

        QueryArgumentLazy() {
            super(0);
        }

        @Override
        public Object a() {
            return getQuery2();
        }

        /**
         * Gives null when the fragment has no arguments, and that null then goes into the params
         * as orderStatus.
         */
        public final String getQuery2() {
            Bundle arguments = PickupListFragment.this.getArguments();
            return (String) (arguments != null ? arguments.getSerializable("query") : null);
        }
    }

    public PickupListFragment() {
        org.koin.a.f.b_2 scope = (org.koin.a.f.b_2) null;
        a.d.a.a_2<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
        // The block asks Koin for a PickupViewModel from this fragment, with an empty name, a null
        // scope and default parameters.
        this.pickupViewModel = e_2.a((a.d.a.a_2) new a.d.a.a_2() {
            @Override
            public final Object a() {
                return org.koin.android.a.a.a_2.a(PickupListFragment.this).a().a(new org.koin.a.b.d_2("", r.a(PickupViewModel.class), scope, parameters));
            }
        });
        this.query = e_2.a(new QueryArgumentLazy());
    }

    private final PickupViewModel getPickupViewModel2() {
        d_2 lazy = this.pickupViewModel;
        g property = $$delegatedProperties[0];
        return (PickupViewModel) lazy.a();
    }

    private final String getQueryStatus() {
        d_2 lazy = this.query;
        g property = $$delegatedProperties[1];
        return (String) lazy.a();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        i.b(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens PickupDetailActivity for the tapped order, passing only its code under "orderCode".
     * The base handling runs first.
     */
    public void onItemClicked(Order order, BaseQuickAdapter<Order, ? extends BaseViewHolder> baseQuickAdapter, View view, int position) {
        i.b(order, "t");
        i.b(baseQuickAdapter, "adapter");
        i.b(view, "view");
        super.onItemClicked(order, baseQuickAdapter, view, position);
        Intent intent = new Intent(getActivity(), PickupDetailActivity.class);
        intent.putExtra("orderCode", order.getOrderCode());
        startActivity(intent);
    }

    /**
     * Items come from OrderAdapter, so they are cast to Order here.
     */
    @Override
    public void onItemClicked(Object item, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        onItemClicked((Order) item, baseQuickAdapter, view, position);
    }

    /**
     * First and next pages use the same filterOrders call; only the params they get differ.
     */
    @Override
    public void loadFirstPage(HashMap hashMap) {
        i.b(hashMap, "params");
        getPickupViewModel2().filterOrders(hashMap);
    }

    /**
     * Both page builders add orderStatus so every page stays filtered by this tab's status.
     */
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

    /**
     * The list state comes from the same PickupViewModel that loads the pages.
     */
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
        i.b(hashMap, "params");
        getPickupViewModel2().filterOrders(hashMap);
    }

    /**
     * Returns null and caches nothing while D() is null. A null lookup is stored but read as a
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
     * Clears the cache after super.g() so that no view found earlier is handed out later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
