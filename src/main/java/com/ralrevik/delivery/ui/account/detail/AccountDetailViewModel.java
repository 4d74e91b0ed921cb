/*
 * Fetches account data from RiderApi over two RxJava streams, each passed through
 * ErrorWrapTransformer and added to the base class's disposables. loadDetail turns a single
 * total-expenditure item into a Loaded state, wraps it in a ConsumableEvent and posts it to its
 * own LiveData; its failures go to postError. load fetches a list with caller-built params and
 * hands it to the ListViewModel base through postItems, with failures going to postFailure. The
 * static forward helpers carry the outer instance into the anonymous consumers. postValue lets
 * results be delivered from a background thread.
 */
package com.ralrevik.delivery.ui.account.detail;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import com.ralrevik.delivery.base.mvp.ErrorWrapTransformer;
import com.ralrevik.delivery.base.mvp.ListViewModel;
import com.ralrevik.delivery.common.ConsumableEvent;
import com.ralrevik.delivery.entities.AccountDetailItem;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;

public final class AccountDetailViewModel extends ListViewModel<AccountDetailItem> {
  /**
   * Carries only detail-screen states; list items and list failures go through the base class
   * instead.
   */
  private final MutableLiveData<ConsumableEvent<AccountDetailState>> state;
  private final RiderApi riderService;

  public AccountDetailViewModel(RiderApi riderService) {
    Intrinsics.checkParameterIsNotNull(riderService,"riderService");
    this.riderService = riderService;
    this.state = new MutableLiveData<>();
  }

  public final MutableLiveData<ConsumableEvent<AccountDetailState>> getState() {
    return this.state;
  }

  public final void loadDetail() {
    // Adding the subscription to the base's disposables ties it to their disposal rather than
    // leaving it running on its own.
    getDisposables().add(riderService.getTotalExpenditure().compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe(new Consumer() {
      // Typed handler reached through the raw accept(Object) override below.
      public final void accept(AccountDetailItem it) {
        MutableLiveData<ConsumableEvent<AccountDetailState>> detailState = AccountDetailViewModel.this.getState();
        Intrinsics.checkExpressionValueIsNotNull(it,"it");
        AccountDetailState.Loaded loaded = new AccountDetailState.Loaded(it);
        detailState.postValue(new ConsumableEvent<>(loaded));
      }

      // The raw Consumer requires this Object override; it casts and delegates, so an emission
      // that is not an AccountDetailItem throws ClassCastException.
      @Override
      public void accept(Object o) {
        accept((AccountDetailItem) o);
      }
    }, new Consumer() {
      public final void accept(Throwable it) {
        AccountDetailViewModel accountDetailViewModel = AccountDetailViewModel.this;
        Intrinsics.checkExpressionValueIsNotNull(it,"it");
        AccountDetailViewModel.forwardDetailError(accountDetailViewModel, it);
      }

      @Override
      public void accept(Object o) {
        accept((Throwable) o);
      }
    }));
  }

  /**
   * The params map is passed unchanged to getAccountDetails, and a null map throws before any
   * request is made.
   */
  @Override
  public void load(HashMap<String, Object> hashMap) {
    Intrinsics.checkParameterIsNotNull(hashMap,"params");
        getDisposables().add(riderService.getAccountDetails(hashMap).compose((ObservableTransformer) new ErrorWrapTransformer()).subscribe(new Consumer() {
            public final void accept(List<AccountDetailItem> it) {
                AccountDetailViewModel accountDetailViewModel = AccountDetailViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");

                AccountDetailViewModel.forwardItems(accountDetailViewModel, it);
            }

            @Override
            public void accept(Object o) {
                accept((List<AccountDetailItem>) o);
            }
        }, new Consumer() {
            public final void accept(Throwable it) {
                AccountDetailViewModel accountDetailViewModel = AccountDetailViewModel.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                AccountDetailViewModel.forwardListError(accountDetailViewModel, it);
            }

            @Override
            public void accept(Object o) {
                accept((Throwable) o);
            }
        }));
    }

  /**
   * Static helpers take the view model explicitly so the anonymous consumers can reach the base
   * class's post methods.
   */
  public static final void forwardItems(AccountDetailViewModel this$0, List<AccountDetailItem> it) {
    this$0.postItems(it);
  }

  public static final void forwardListError(AccountDetailViewModel this$0, Throwable it) {
    this$0.postFailure(it);
  }

  public static final void forwardDetailError(AccountDetailViewModel this$0, Throwable it) {
    this$0.postError(it);
  }
}
