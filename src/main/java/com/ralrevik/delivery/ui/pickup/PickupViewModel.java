/*
 * Loads orders and changes the rider's online status through OrderApi and RiderApi. Each public
 * call subscribes to one Rx request and adds the subscription to getDisposables(). Results take
 * one of three routes: list responses go to the base list through postItems, and single-order,
 * upload and status results are posted to stateLiveData as one-shot ConsumableEvent<PickupState>
 * values. Errors go to postFailure or postError. postValue can be called from any thread and
 * delivers on the main thread, so callbacks on background threads still reach the observers.
 */
package com.ralrevik.delivery.ui.pickup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.lifecycle.MutableLiveData;

import com.ralrevik.delivery.base.mvp.ErrorWrapTransformer;
import com.ralrevik.delivery.base.mvp.ListViewModel;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.GenericResponse;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.exception.ApiMessageException;
import com.ralrevik.delivery.http.api.OrderApi;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

public final class PickupViewModel extends ListViewModel<Order> {
   /**
    * Every post wraps the state in a new ConsumableEvent, so an observer handles each state once
    * even when LiveData redelivers the latest value.
    */
   private final MutableLiveData<ConsumableEvent<PickupState>> stateLiveData;
   private final OrderApi orderApiService;
   private final RiderApi riderService;

   public PickupViewModel(RiderApi riderService, OrderApi orderApiService) {
      super();
      Intrinsics.checkParameterIsNotNull(riderService, "riderService");
      Intrinsics.checkParameterIsNotNull(orderApiService, "orderApiService");
      this.riderService = riderService;
      this.orderApiService = orderApiService;
      this.stateLiveData = new MutableLiveData<>();
   }

   /**
    * Static bridges used by the anonymous callbacks. handleError calls postFailure, and
    * handleFailure calls postError. List loads use the first, while single-order, upload and
    * status calls use the second.
    */
   public static final void handleError(PickupViewModel viewModel, Throwable error) {
      viewModel.postFailure(error);
   }

   public static final void handleFailure(PickupViewModel viewModel, Throwable error) {
      viewModel.postError(error);
   }

   /**
    * Hands the fetched list to the base class as the current items.
    */
   public static final void handleOrders(PickupViewModel viewModel, List list) {
      viewModel.postItems(list);
   }

   public static final boolean checkInsufficientBalance(PickupViewModel viewModel, Throwable error) {
      return viewModel.hasInsufficientBalance(error);
   }

   /**
    * A case-sensitive substring test of the error message against the balance text below. A null
    * message gives false.
    */
   private final boolean hasInsufficientBalance(Throwable error) {
      String message = error.getMessage();
      if(message != null) {
         return StringsKt.contains(message, "amount is greater than the available,plase recharge!", false);
      }

      return false;
   }

   public final void cancelOrder(String orderCode) {
      Intrinsics.checkParameterIsNotNull(orderCode, "orderCode");
      // Sends the code to grabOrder through ErrorWrapTransformer. On success it posts
      // OrderCancelled, whatever the response body holds.
      this.getDisposables().add(this.orderApiService.grabOrder(orderCode).compose((ObservableTransformer)(new ErrorWrapTransformer())).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Object>() {
         @Override
         public final void accept(Object result) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.OrderCancelled.INSTANCE));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            // For the balance error, the reported message is the message of the error's cause, or
            // null when there is no cause. Any other error is passed on unchanged.
            if(checkInsufficientBalance(viewModel, error)) {
               Throwable cause = error.getCause();
               String message;
               if(cause != null) {
                  message = cause.getMessage();
               } else {
                  message = null;
               }

               handleFailure(PickupViewModel.this, (Throwable)(new ApiMessageException(message)));
            } else {
               handleFailure(PickupViewModel.this, error);
            }

         }
      })));
   }

   public final void filterOrders(HashMap<String, Object> params) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      // Sends the given params to checkOrders and publishes the result like load does. No
      // ErrorWrapTransformer is applied.
      this.getDisposables().add(this.orderApiService.checkOrders(params).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<List<Order>>() {
         @Override
         public final void accept(List<Order> list) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(list, "it");
            handleOrders(viewModel, list);
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleError(viewModel, error);
         }
      })));
   }

   public final void goOffline() {
      // Sends "0". Success posts GoingOffline, which the fragment shows as unchecked with its flag
      // cleared. Failure posts GoingOnline, which checks the switch again and leaves the
      // fragment's flag unchanged.
      this.getDisposables().add(this.riderService.setOnlineStatus("0").subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Object>() {
         @Override
         public final void accept(Object result) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.GoingOffline.INSTANCE));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.GoingOnline.INSTANCE));
         }
      })));
   }

   public final void goOnline() {
      // Sends "1". Success posts Online. Failure posts Offline, which unchecks the switch without
      // changing the fragment's flag.
      this.getDisposables().add(this.riderService.setOnlineStatus("1").subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Object>() {
         @Override
         public final void accept(Object result) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.Online.INSTANCE));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.Offline.INSTANCE));
         }
      })));
   }

   @Override
   public void load(HashMap<String, Object> params) {
      // params is checked for null but not sent. Every call asks listGrabbableOrders for the full
      // list.
      Intrinsics.checkParameterIsNotNull(params, "params");
      this.getDisposables().add(this.orderApiService.listGrabbableOrders().subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<List<Order>>() {
         @Override
         public final void accept(List<Order> list) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(list, "it");
            handleOrders(viewModel, list);
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleError(viewModel, error);
         }
      })));
   }

   public final void loadOrder(String orderCode) {
      Intrinsics.checkParameterIsNotNull(orderCode, "orderCode");
      // On success the order is wrapped in OrderLoaded. Errors pass through ErrorWrapTransformer
      // and then go to postError.
      this.getDisposables().add(this.orderApiService.findOrder(orderCode).compose((ObservableTransformer)(new ErrorWrapTransformer())).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Order>() {
         @Override
         public final void accept(Order order) {
            MutableLiveData<ConsumableEvent<PickupState>> stateLiveData = PickupViewModel.this.getState();
            Intrinsics.checkExpressionValueIsNotNull(order, "it");
            PickupState.OrderLoaded loaded = new PickupState.OrderLoaded(order);
            stateLiveData.postValue(new ConsumableEvent<PickupState>(loaded));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleFailure(viewModel, error);
         }
      })));
   }

   public final void loadOrderDetail(String orderCode) {
      Intrinsics.checkParameterIsNotNull(orderCode, "orderCode");
      // Gets the order from updateOrder and posts it as OrderDetailLoaded. Errors follow the same
      // route as in loadOrder.
      this.getDisposables().add(this.orderApiService.updateOrder(orderCode).compose((ObservableTransformer)(new ErrorWrapTransformer())).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Order>() {
         @Override
         public final void accept(Order order) {
            MutableLiveData<ConsumableEvent<PickupState>> stateLiveData = PickupViewModel.this.getState();
            Intrinsics.checkExpressionValueIsNotNull(order, "it");
            PickupState.OrderDetailLoaded loaded = new PickupState.OrderDetailLoaded(order);
            stateLiveData.postValue(new ConsumableEvent<PickupState>(loaded));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleFailure(viewModel, error);
         }
      })));
   }

   public final void refreshOnlineStatus() {
      this.getDisposables().add(this.riderService.getOnlineStatus().subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<GenericResponse>() {
         @Override
         public final void accept(GenericResponse response) {
            MutableLiveData<ConsumableEvent<PickupState>> stateLiveData;
            ConsumableEvent<PickupState> event;
            // areEqual accepts a null status. "1" posts Online, and any other value, null
            // included, posts GoingOffline, so the fragment unchecks the switch and clears its
            // flag.
            if(Intrinsics.areEqual(response.getOnlineStatus(), "1")) {
               stateLiveData = PickupViewModel.this.getState();
               event = new ConsumableEvent<>(PickupState.Online.INSTANCE);
            } else {
               stateLiveData = PickupViewModel.this.getState();
               event = new ConsumableEvent<>(PickupState.GoingOffline.INSTANCE);
            }

            stateLiveData.postValue(event);
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleFailure(viewModel, error);
         }
      })));
   }

   public final void searchOrders(HashMap<String, Object> params) {
      Intrinsics.checkParameterIsNotNull(params, "params");
      // The same flow as filterOrders, but through queryOrders.
      this.getDisposables().add(this.orderApiService.queryOrders(params).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<List<Order>>() {
         @Override
         public final void accept(List<Order> list) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(list, "it");
            handleOrders(viewModel, list);
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleError(viewModel, error);
         }
      })));
   }

   public final void uploadImage(String orderCode, String url) {
      Intrinsics.checkParameterIsNotNull(orderCode, "orderCode");
      Intrinsics.checkParameterIsNotNull(url, "url");
      // Success posts ImageUploaded. Nothing from the response is kept.
      this.getDisposables().add(this.orderApiService.uploadEvidence(orderCode, url).compose((ObservableTransformer)(new ErrorWrapTransformer())).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Object>() {
         @Override
         public final void accept(Object result) {
            PickupViewModel.this.getState().postValue(new ConsumableEvent<PickupState>(PickupState.ImageUploaded.INSTANCE));
         }
      }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
         @Override
         public final void accept(Throwable error) {
            PickupViewModel viewModel = PickupViewModel.this;
            Intrinsics.checkExpressionValueIsNotNull(error, "it");
            handleFailure(viewModel, error);
         }
      })));
   }

   /**
    * The same LiveData carries every state posted by this class. The fragment observes it.
    */
   public final MutableLiveData<ConsumableEvent<PickupState>> getState() {
      return this.stateLiveData;
   }
}
