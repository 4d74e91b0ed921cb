package com.ralrevik.delivery.ui.inprogress;

import a.a.h;
import a.d.b.i;
import a.d.b.p;
import a.d.b.r;
import a.d_2;
import a.e_2;
import a.h.g;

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
   * Property metadata for the two delegates below. Index 0 is mainHandler and index 1 is
   * pickupViewModel, matching the getters that read them.
   */
  static final g[] $$delegatedProperties = {(g) r.a(new p(r.a(InProgressFragment.class), "mainHandler", "getMainHandler()Landroid/os/Handler;")),
      (g) r.a(new p(r.a(InProgressFragment.class), "pickupViewModel",
      "getPickupViewModel()Lcom/ralrevik/delivery/ui/pickup/PickupViewModel;"))};

  /**
   * Both delegates wrap the resolver classes defined for this fragment, with an empty qualifier
   * and a null scope.
   */
  private final d_2 mainHandler$delegate = e_2.a((a.d.a.a_2) new InProgressFragment$mainHandler$1(this, "", (org.koin.a.f.b_2) null, org.koin.a.c.b_2.a()));
  public PositionListener fragmentButtonClickListener;
  private final d_2 pickupViewModel$delegate = e_2.a((a.d.a.a_2) new InProgressFragment$pickupViewModel$1(this, "", (org.koin.a.f.b_2) null, org.koin.a.c.b_2.a()));


  public final void setButtonListener(PositionListener listener) {
    i.b(listener, "listener");
    this.fragmentButtonClickListener = listener;
  }

  /**
   * The hamburg click handler calls onNavigationClick on this value, so setButtonListener must run
   * before that view can be clicked.
   */
  public final PositionListener applyStubLayouts() {
    PositionListener listener = fragmentButtonClickListener;
    if (listener == null) {
      i.b("fragmentButtonClickListener");
    }
    return listener;
  }
  private final Handler getMainHandler() {
    d_2 delegate = this.mainHandler$delegate;
    g property = $$delegatedProperties[0];
    return (Handler) delegate.a();
  }

  private final PickupViewModel getPickupViewModel() {
    d_2 delegate = this.pickupViewModel$delegate;
    g property = $$delegatedProperties[1];
    return (PickupViewModel) delegate.a();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public HashMap<String, Object> buildFirstPageParams() {
    HashMap<String, Object> buildFirstPageParams = super.buildFirstPageParams();
    // The same orderStatus value is added for next-page params too; keep the two in step.
    buildFirstPageParams.put("orderStatus", "10");
    return buildFirstPageParams;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    i.b(view, "view");
    super.onViewCreated(view, bundle);
    ((ImageView) _$_findCachedViewById(R.id.hamburg)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        PositionListener listener = InProgressFragment.this.applyStubLayouts();
        i.a(v, "it");
        listener.onNavigationClick(v.getId());
      }
    });
  }

  public ListViewModel initLayoutSwitcher() {

    // The list state comes from the same PickupViewModel that serves searchOrders.
    return getViewModel();
  }

  @Override
  public void loadFirstPage(HashMap hashMap) {
    i.b(hashMap, "params");
    getPickupViewModel().searchOrders(hashMap);
  }

  @Override
  public int getToolbarLayoutId() {
    return R.layout.toolbar_in_progress;
  }

  @Override
  public List<RecyclerView.ItemDecoration> getItemDecorations() {
    // A single transparent divider with spacing from a(15.0f). The last-item check reads the
    // adapter size on each call, so it follows the current data.
    List<RecyclerView.ItemDecoration> decorations = h.a(((com.yqritc.recyclerviewflexibledivider.b_2.a_2) new com.yqritc.recyclerviewflexibledivider.b_2.a_2(getActivity()).b(R.color.transparent).c(com.blankj.utilcode.util.SizeUtils.dp2px(15.0f)).a().a(new com.yqritc.recyclerviewflexibledivider.a_2.g() {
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
    i.b(order, "t");
    i.b(baseQuickAdapter, "adapter");
    i.b(view, "view");
    // The detail screen receives only the order code, under the key orderCode.
    Intent intent = new Intent(getActivity(), PickupDetailActivity.class);
    intent.putExtra("orderCode", order.getOrderCode());
    startActivity(intent);
  }

  /**
   * Returns true, so the list is one page. loadNextPage and buildNextPageParams mirror the
   * first-page versions.
   */
  @Override
  public boolean isLoadMoreDisabled() {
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
    // The view cache is cleared after super.g(), so later lookups search again instead of
    // returning views cached before.
    clearViewCache();
  }

  @Subscribe
  public final void onBusEvent(OrderEvent orderEvent) {
    i.b(orderEvent, "busEvent");
    if (orderEvent instanceof OrderEvent.Refresh) {
      // A Refresh event reloads the first page 50 ms later through the injected handler, not
      // inside the bus callback itself.
      getMainHandler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          InProgressFragment.super.onRefresh();
        }
      }, 50L);
      return;
    }
    if (orderEvent instanceof OrderEvent.Updated) {

    }
  }

  @Override
  public void onRefresh() {
    if (isResumed()) {
      super.onRefresh();
    }
  }

  @Override
  public void loadNextPage(HashMap hashMap) {
    i.b(hashMap, "params");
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
    // Untyped entry point that casts to Order and to the typed adapter before delegating.
    onItemClick((Order) obj, (BaseQuickAdapter<Order, ? extends BaseViewHolder>) baseQuickAdapter, view, position);
  }



  private HashMap _$_findViewCache;

  /**
   * Lookups are cached per id. When D() returns null, nothing is cached and null is returned, so a
   * later call tries again.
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
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }
  }
}
