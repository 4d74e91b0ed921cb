/*
 * Shows a list of orders filtered by orderStatus "10" in a PickupAdapter. Both first and next
 * pages are requested through PickupViewModel.searchOrders, and load-more is disabled. Tapping an
 * item opens PickupDetailActivity with the order code. The fragment registers on the default
 * EventBus in onCreate and unregisters in onDestroy; an OrderEvent.Refresh schedules a refresh 50
 * ms later on a lazily resolved Handler. The hamburg button forwards its view id to the
 * PositionListener set by the host.
 */
package com.ralrevik.delivery.ui.inprogress;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.BaseViewModelListFragment;
import com.ralrevik.delivery.base.mvp.ListViewModel;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.ui.callback.PositionListener;
import com.ralrevik.delivery.ui.callback.StateCallbacks;
import com.ralrevik.delivery.ui.pickup.PickupAdapter;
import com.ralrevik.delivery.ui.pickup.PickupViewModel;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已接单列表
 */
public final class InProgressFragment extends BaseViewModelListFragment implements StateCallbacks {
  /**
   * Property metadata for the two lazy delegates, with index 0 for mainHandler and 1 for
   * pickupViewModel, matching the getters below.
   */
  static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InProgressFragment.class), "mainHandler", "getMainHandler()Landroid/os/Handler;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InProgressFragment.class), "pickupViewModel",
      "getPickupViewModel()Lcom/ralrevik/delivery/ui/pickup/PickupViewModel;"))};

  /**
   * Resolved on the first getMainHandler call, not when the fragment is constructed.
   */
  private final Lazy mainHandler$delegate = LazyKt.lazy(new MainHandlerInjector(this, "", (org.koin.a.f.b_2) null, org.koin.a.c.b_2.a()));
  /**
   * Written by setButtonListener; reads should go through applyStubLayouts, which rejects null.
   */
  public PositionListener fragmentButtonClickListener;
  private final Lazy pickupViewModel$delegate = LazyKt.lazy(new PickupViewModelInjector(this, "", (org.koin.a.f.b_2) null, org.koin.a.c.b_2.a()));


  public final void setButtonListener(PositionListener listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.fragmentButtonClickListener = listener;
  }

  /**
   * The hamburg click handler calls onNavigationClick on this value, so setButtonListener must run
   * before that view can be clicked.
   */
  public final PositionListener applyStubLayouts() {
    PositionListener listener = fragmentButtonClickListener;
    // Throws UninitializedPropertyAccessException when setButtonListener was never called.
    if (listener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("fragmentButtonClickListener");
    }
    return listener;
  }
  private final Handler getMainHandler() {
    Lazy delegate = this.mainHandler$delegate;
    KProperty property = $$delegatedProperties[0];
    return (Handler) delegate.getValue();
  }

  private final PickupViewModel getPickupViewModel() {
    Lazy delegate = this.pickupViewModel$delegate;
    KProperty property = $$delegatedProperties[1];
    return (PickupViewModel) delegate.getValue();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so OrderEvents stop arriving after destruction.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public HashMap<String, Object> buildFirstPageParams() {
    HashMap<String, Object> buildFirstPageParams = super.buildFirstPageParams();
    // Adds the status filter to the base first-page params; buildNextPageParams adds the same key.
    buildFirstPageParams.put("orderStatus", "10");
    return buildFirstPageParams;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, bundle);
    ((ImageView) _$_findCachedViewById(R.id.hamburg)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        PositionListener listener = InProgressFragment.this.applyStubLayouts();
        Intrinsics.checkExpressionValueIsNotNull(v, "it");
        // The id passed on is that of the clicked view, the hamburg ImageView.
        listener.onNavigationClick(v.getId());
      }
    });
  }

  public ListViewModel initLayoutSwitcher() {

    // Returns the same lazily resolved PickupViewModel as getViewModel.
    return getViewModel();
  }

  @Override
  public void loadFirstPage(HashMap hashMap) {
    Intrinsics.checkParameterIsNotNull(hashMap, "params");
    getPickupViewModel().searchOrders(hashMap);
  }

  @Override
  public int getToolbarLayoutId() {
    return R.layout.toolbar_in_progress;
  }

  @Override
  public List<RecyclerView.ItemDecoration> getItemDecorations() {
    // Draws a 15 dp transparent divider as spacing. The predicate compares each position with the
    // adapter's last index: with 4 items it is true for positions 0 to 2 and false for 3.
    List<RecyclerView.ItemDecoration> decorations = CollectionsKt.listOf(((com.yqritc.recyclerviewflexibledivider.b_2.a_2) new com.yqritc.recyclerviewflexibledivider.b_2.a_2(getActivity()).b(R.color.transparent).c(com.blankj.utilcode.util.SizeUtils.dp2px(15.0f)).a().a(new com.yqritc.recyclerviewflexibledivider.a_2.g() {
      @Override
      public boolean a(int position, RecyclerView parent) {
        // no divider after the last item
        return position != InProgressFragment.this.getAdapter().getData().size() - 1;
      }
    })).c());
    return decorations;
  }

  public PickupViewModel getViewModel() {
    return getPickupViewModel();
  }

  @Override
  public BaseQuickAdapter<Order, ? extends BaseViewHolder> createAdapter() {
    return new PickupAdapter();
  }

  // 进入详情
  public void onItemClick(Order order, BaseQuickAdapter<Order, ? extends BaseViewHolder> baseQuickAdapter, View view, int position) {
    Intrinsics.checkParameterIsNotNull(order, "t");
    Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intent intent = new Intent(getActivity(), PickupDetailActivity.class);
    // The detail screen receives only the order code, under the "orderCode" extra.
    intent.putExtra("orderCode", order.getOrderCode());
    startActivity(intent);
  }

  @Override
  public boolean isLoadMoreDisabled() {
    // Returning true disables load-more for this list.
    return true;
  }

  @Override
  public void scrollToTop() {
  }

  @Override
  public void onSelected() {
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  @Subscribe
  public final void onBusEvent(OrderEvent orderEvent) {
    Intrinsics.checkParameterIsNotNull(orderEvent, "busEvent");
    if (orderEvent instanceof OrderEvent.Refresh) {
      // Waits 50 ms, then calls the base onRefresh directly, skipping this class's isResumed
      // check, so a bus-driven refresh runs even when the fragment is not resumed.
      getMainHandler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          InProgressFragment.super.onRefresh();
        }
      }, 50L);
      // Returns so a Refresh event is not tested against the Updated branch.
      return;
    }
    if (orderEvent instanceof OrderEvent.Updated) {

    }
  }

  @Override
  public void onRefresh() {
    // Other refresh triggers are ignored unless the fragment is resumed.
    if (isResumed()) {
      super.onRefresh();
    }
  }

  @Override
  public void loadNextPage(HashMap hashMap) {
    Intrinsics.checkParameterIsNotNull(hashMap, "params");
    getPickupViewModel().searchOrders(hashMap);
  }

  @Override
  public HashMap<String, Object> buildNextPageParams() {
    HashMap<String, Object> buildNextPageParams = super.buildFirstPageParams();
    buildNextPageParams.put("orderStatus", "10");
    return buildNextPageParams;
  }

  @Override
  public void onItemClicked(Object obj, BaseQuickAdapter baseQuickAdapter, View view, int position) {
    // Bridges the raw adapter callback to the typed onItemClick; an item that is not an Order
    // throws ClassCastException.
    onItemClick((Order) obj, (BaseQuickAdapter<Order, ? extends BaseViewHolder>) baseQuickAdapter, view, position);
  }



  private HashMap _$_findViewCache;

  /**
   * Caches the same way as the activity, but returns null without caching when the fragment has no
   * view yet or no longer has one.
   */
  public View _$_findCachedViewById(int id) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View view = (View) _$_findViewCache.get(id);
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        return null;
      }
      view = view2.findViewById(id);
      _$_findViewCache.put(id, view);
    }
    return view;
  }

  @Override
  public void clearViewCache() {
    // Emptying the cache in onDestroyView stops views of the destroyed hierarchy from being
    // returned after the view is recreated.
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }
  }
}
