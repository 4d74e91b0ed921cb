/*
 * Hosts an AccountDetailFragment as this activity's single fragment, sets the screen title, and
 * memoizes findViewById lookups in a map keyed by view id that is created on first use.
 */
package com.ralrevik.delivery.ui.account.detail;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class AccountDetailActivity extends SingleFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Account detail");
  }

  @Override
  public RootViewFragment createFragment() {
    return createPresenter();
  }

  public AccountDetailFragment createPresenter() {
    return new AccountDetailFragment();
  }
  private HashMap _$_findViewCache;

  @Override
  public View findCachedView(int i) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    // A stored null and a missing key both read as null here, so an id that found no view is
    // looked up again on every call.
    View view = (View) _$_findViewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      _$_findViewCache.put(i, view);
    }
    return view;
  }
}
