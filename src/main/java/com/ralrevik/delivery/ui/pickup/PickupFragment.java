/*
 * Shows the rider's list of orders and an online switch, driven by PickupViewModel and by EventBus
 * order events. The view model is built lazily through PickupViewModelProvider on first use, and
 * the list comes from the ListViewModel that getListViewModel hands to the base list fragment. The
 * switch is set only from one-shot PickupState events observed in onCreate. The online flag
 * follows the last confirmed state and decides whether a tap on the switch asks to go online or
 * offline. Views are found through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.ralrevik.delivery.ui.pickup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.base.fragment.BaseViewModelListFragment;
import com.ralrevik.delivery.base.mvp.ListViewModel;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.event.OrderEvent;
import com.ralrevik.delivery.ui.callback.PositionListener;
import com.ralrevik.delivery.ui.callback.StateCallbacks;
import com.ralrevik.delivery.ui.pickup.detail.PickupDetailActivity;

import java.util.HashMap;
import java.util.List;

public final class PickupFragment extends BaseViewModelListFragment implements StateCallbacks {
   /**
    * Set to true only when an Online state arrives and to false only when a GoingOffline state
    * arrives. Offline and GoingOnline move the switch but leave this flag unchanged. The switch
    * click handler reads it to choose between goOnline and goOffline.
    */
   private boolean online;
   static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PickupFragment.class), "pickupViewModel", "getPickupViewModel()Lcom/ralrevik/delivery/ui/pickup/PickupViewModel;"))};
   /**
    * Runs PickupViewModelProvider once, on the first getValue, and keeps the result, so every
    * accessor below returns the same view model instance.
    */
   private final Lazy pickupViewModelLazy;
   /**
    * Must be set through setButtonClickListener before the hamburg image is tapped, otherwise
    * getFragmentButtonClickListener throws.
    */
   public PositionListener fragmentButtonClickListener;
   /**
    * Maps a view id to the view found for it. It is created on the first lookup and emptied in
    * onDestroyView.
    */
   private HashMap viewCache;
   /**
    * Assigned in onViewCreated from the online_header layout. The state observer reads it, so no
    * state may be handled before the view exists.
    */
   public View onlineHeader;

   public PickupFragment() {
      super();
      org.koin.a.f.b_2 qualifier = (org.koin.a.f.b_2)null;
      Function0<org.koin.a.c.a_2> parameters = org.koin.a.c.b_2.a();
      // Passes null as the qualifier and an empty name. The provider only stores these values, so
      // nothing is resolved while the fragment is being constructed.
      this.pickupViewModelLazy = LazyKt.lazy(new PickupViewModelProvider(this, "", qualifier, parameters));
   }

   /**
    * Static bridge that lets the anonymous observer and click listener write the private online
    * flag.
    */
   public static final void setOnline$p(PickupFragment fragment, boolean value) {
      fragment.online = value;
   }

   public static final boolean getOnline$p(PickupFragment fragment) {
      return fragment.online;
   }

   private final PickupViewModel getPickupViewModel() {
      Lazy lazy = this.pickupViewModelLazy;
      KProperty property = $$delegatedProperties[0];
      return (PickupViewModel)lazy.getValue();
   }

   public static final PickupViewModel requirePickupViewModel(PickupFragment fragment) {
      return fragment.getPickupViewModel();
   }

   @Override
   public BaseQuickAdapter<Order, ? extends BaseViewHolder> createAdapter() {
      return (BaseQuickAdapter)(new PickupAdapter());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Matches the register call in onCreate. Because the bus stays registered until onDestroy,
      // events can arrive between onDestroyView and onDestroy, when no view exists.
      org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
   }

   @Override
   public int getEmptyLayoutId() {
      return R.layout.empty_pick_up;
   }

   @Override
   public List<RecyclerView.ItemDecoration> getItemDecorations() {
      // Builds a transparent divider 15 dp thick. The callback returns true for every position
      // except the last data index: with 3 orders, positions 0 and 1 give true and position 2
      // gives false.
      return CollectionsKt.listOf(((com.yqritc.recyclerviewflexibledivider.b_2.a_2)(new com.yqritc.recyclerviewflexibledivider.b_2.a_2((Context)this.getActivity())).b(R.color.transparent).c(com.blankj.utilcode.util.SizeUtils.dp2px(15.0F)).a().a((com.yqritc.recyclerviewflexibledivider.a_2.g)(new com.yqritc.recyclerviewflexibledivider.a_2.g() {
         @Override
         public boolean a(int position, RecyclerView parent) {
            boolean notLast;
            if(position != PickupFragment.this.getAdapter().getData().size() - 1) {
               notLast = true;
            } else {
               notLast = false;
            }

            return notLast;
         }
      }))).c());
   }

   @Override
   public int getToolbarLayoutId() {
      return R.layout.toolbar_pickup;
   }

   public PickupViewModel getViewModel() {
      return this.getPickupViewModel();
   }

   public ListViewModel getListViewModel() {
      return (ListViewModel)this.getViewModel();
   }

   @Override
   public boolean isLoadMoreDisabled() {
      // The view model's load fetches the whole list in one request and ignores paging params.
      return true;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties the cache so that lookups after the next onCreateView find the new view hierarchy,
      // not views from the destroyed one.
      this.clearViewCache();
   }

   @Override
   public void onEmptyStateShown() {
      // The rnd suffix is a random int from 0 to 10 inclusive, because IntRange includes both
      // ends.
      super.onEmptyStateShown();
      // The random rnd parameter defeats caching of the ad image.
      String url = "https://assets.example/file/ads1.jpg?OSSAccessKeyId=<ACCESS_KEY_ID>&Expires=4143423403&Signature=<SIGNATURE>&rnd="
            + RangesKt.random(new IntRange(0, 10), Random.Default);
      // Glide skips both its memory cache and its disk cache, so every time the empty state
      // appears the image is downloaded again.
      com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
      Intrinsics.checkExpressionValueIsNotNull(options, "RequestOptions()\n       \u2026   .skipMemoryCache(true)");
      // The two findCachedView calls return the same view; the second one is served from the
      // cache.
      com.bumptech.glide.Glide.with((ImageView)this.findCachedView(R.id.empty_ad)).applyDefaultRequestOptions(options).load(url).into((ImageView)this.findCachedView(R.id.empty_ad));
   }

   @Override
   public void onItemClicked(Object item, BaseQuickAdapter adapter, View view, int position) {
      this.onOrderItemClick((Order)item, adapter, view, position);
   }

   public void onOrderItemClick(Order t, BaseQuickAdapter<Order, ? extends BaseViewHolder> adapter, View view, int position) {
      Intrinsics.checkParameterIsNotNull(t, "t");
      Intrinsics.checkParameterIsNotNull(adapter, "adapter");
      Intrinsics.checkParameterIsNotNull(view, "view");
      // The detail screen receives only the order code, in the extra named orderCode.
      Intent intent = new Intent((Context)this.getActivity(), PickupDetailActivity.class);
      intent.putExtra("orderCode", t.getOrderCode());
      this.startActivity(intent);
   }

   @Override
   public void onSelected() {
   }

   public final PositionListener getFragmentButtonClickListener() {
      PositionListener listener = this.fragmentButtonClickListener;
      // Throws when setButtonClickListener was never called.
      if(listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("fragmentButtonClickListener");
      }

      return listener;
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      // Stays null until the first findCachedView call, so there may be nothing to clear.
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View findCachedView(int id) {
      // The cache is created lazily on the first lookup.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         View root = this.getView();
         // With no root view (before onCreateView or after onDestroyView) the method returns null
         // and caches nothing. A null from findViewById is stored too, but a stored null reads
         // back as a miss, so that id is searched again on the next call.
         if(root != null) {
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
         } else {
            view = null;
         }
      }

      return view;
   }

   public final View getOnlineHeader() {
      View header = this.onlineHeader;
      if(header == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onlineHeader");
      }

      return header;
   }

   @org.greenrobot.eventbus.Subscribe
   public final void onBusEvent(OrderEvent event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      // For Selected, the list is made visible, the order is added at the top unless it is already
      // there, and the list scrolls to the top.
      if(event instanceof OrderEvent.Selected) {
         this.showContent();
         List<Order> data = this.getAdapter().getData();
         OrderEvent.Selected selected = (OrderEvent.Selected)event;
         // contains relies on Order.equals. A repeated selection of an equal order changes
         // nothing, and the list does not scroll.
         if(!data.contains(selected.getOrder())) {
            this.getAdapter().addData(0, selected.getOrder());
            ((RecyclerView)this.findCachedView(R.id.recycler_view)).scrollToPosition(0);
         }
      } else if(event instanceof OrderEvent.Refresh) {
         // For Refresh, the list reloads even when the fragment is not resumed, unlike onRefresh.
         this.reloadFirstPage();
      } else if(event instanceof OrderEvent.Dismissed) {
         // For Dismissed, the server is asked to set the rider online. The switch follows once the
         // resulting state is posted.
         this.getPickupViewModel().goOnline();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      org.greenrobot.eventbus.EventBus.getDefault().register(this);
      // The fragment is the lifecycle owner. LiveData delivers only while the owner is at least
      // started, which comes after onViewCreated has set onlineHeader.
      this.getPickupViewModel().getState().observe((androidx.lifecycle.LifecycleOwner)this, (Observer)(new Observer<ConsumableEvent<? extends PickupState>>() {
         @Override
         public final void onChanged(ConsumableEvent<? extends PickupState> event) {
            if(event != null) {
               // A null from consume() is skipped.
               PickupState state = event.consume();
               if(state != null) {
                  // Only these four states touch the switch, and any other state, such as
                  // OrderLoaded, is ignored here. Online and GoingOnline check the switch, while
                  // Offline and GoingOffline uncheck it.
                  if(state instanceof PickupState.Online) {
                     View onlineSwitch = PickupFragment.this.getOnlineHeader().findViewById(R.id.online_switch);
                     Intrinsics.checkExpressionValueIsNotNull(onlineSwitch, "onlineHeader.findViewByI\u2026itch>(R.id.online_switch)");
                     ((Switch)onlineSwitch).setChecked(true);
                     PickupFragment.setOnline$p(PickupFragment.this, true);
                  } else if(state instanceof PickupState.Offline) {
                     View onlineSwitch = PickupFragment.this.getOnlineHeader().findViewById(R.id.online_switch);
                     Intrinsics.checkExpressionValueIsNotNull(onlineSwitch, "onlineHeader.findViewByI\u2026itch>(R.id.online_switch)");
                     ((Switch)onlineSwitch).setChecked(false);
                  } else if(state instanceof PickupState.GoingOffline) {
                     View onlineSwitch = PickupFragment.this.getOnlineHeader().findViewById(R.id.online_switch);
                     Intrinsics.checkExpressionValueIsNotNull(onlineSwitch, "onlineHeader.findViewByI\u2026itch>(R.id.online_switch)");
                     ((Switch)onlineSwitch).setChecked(false);
                     PickupFragment.setOnline$p(PickupFragment.this, false);
                  } else if(state instanceof PickupState.GoingOnline) {
                     View onlineSwitch = PickupFragment.this.getOnlineHeader().findViewById(R.id.online_switch);
                     Intrinsics.checkExpressionValueIsNotNull(onlineSwitch, "onlineHeader.findViewByI\u2026itch>(R.id.online_switch)");
                     ((Switch)onlineSwitch).setChecked(true);
                  }
               }
            }

         }
      }));
      // Asks the server for the current status. The answer arrives later through the observer
      // above and sets the switch.
      this.getPickupViewModel().refreshOnlineStatus();
   }

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      ((ImageView)this.findCachedView(R.id.hamburg)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // Forwards the id of the clicked view to the listener that was set from outside.
            PositionListener listener = PickupFragment.this.getFragmentButtonClickListener();
            Intrinsics.checkExpressionValueIsNotNull(clicked, "it");
            listener.onNavigationClick(clicked.getId());
         }
      }));
      FrameLayout layout = (FrameLayout)this.findCachedView(R.id.online_header);
      Intrinsics.checkExpressionValueIsNotNull(layout, "online_header");
      this.onlineHeader = (View)layout;
      // The touch listener returns true for move events, so drags are consumed while taps still
      // reach the click listener below.
      View header = this.onlineHeader;
      if(header == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onlineHeader");
      }

      ((Switch)header.findViewById(R.id.online_switch)).setOnTouchListener((View.OnTouchListener)MoveTouchListener.INSTANCE);
      header = this.onlineHeader;
      if(header == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onlineHeader");
      }

      ((Switch)header.findViewById(R.id.online_switch)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The request is chosen from the online flag, not from the switch's checked state. The
            // switch is set again when the resulting state arrives.
            if(!PickupFragment.getOnline$p(PickupFragment.this)) {
               PickupFragment.requirePickupViewModel(PickupFragment.this).goOnline();
            } else {
               PickupFragment.requirePickupViewModel(PickupFragment.this).goOffline();
            }

         }
      }));
   }

   public void reloadFirstPage() {
      // Calls super.onRefresh, not this.onRefresh. This skips the isResumed check and avoids
      // calling back into the override.
      super.onRefresh();
      this.getPickupViewModel().refreshOnlineStatus();
   }

   @Override
   public void scrollToTop() {
      ((RecyclerView)this.findCachedView(R.id.recycler_view)).scrollToPosition(0);
   }

   public final void setButtonClickListener(PositionListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.fragmentButtonClickListener = listener;
   }

   @Override
   public void onRefresh() {
      // A refresh that comes while the fragment is not resumed is dropped, not queued.
      if(this.isResumed()) {
         this.reloadFirstPage();
      }

   }
}
