/*
 * Wraps a non-null AccountDetailItem in Loaded, the only nested state shown, so a view model can
 * publish a loaded detail as one value.
 */
package com.ralrevik.delivery.ui.account.detail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.ralrevik.delivery.entities.AccountDetailItem;

public abstract class AccountDetailState {
  private AccountDetailState() {
  }

  public static final class Loaded extends AccountDetailState {
    private final AccountDetailItem item;

    public final AccountDetailItem getItem() {
      return item;
    }

    public Loaded(AccountDetailItem accountDetailItem) {
      // Reaches the marker constructor, which delegates to the private no-argument one.
      super(null);
      // Throws at construction on a null item, so getItem never returns null.
      Intrinsics.checkParameterIsNotNull(accountDetailItem,"accountDetailItem");
      this.item = accountDetailItem;
    }
  }

  public AccountDetailState(DefaultConstructorMarker marker) {
    this();
  }
}
