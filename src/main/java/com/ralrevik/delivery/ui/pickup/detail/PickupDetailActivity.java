/*
 * Hosts the pickup detail screen as an activity that shows a single PickupDetailFragment under the
 * title "Order detail", and keeps a per-activity cache of view lookups by id.
 */
package com.ralrevik.delivery.ui.pickup.detail;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class PickupDetailActivity extends SingleFragmentActivity{
  private HashMap _$_findViewCache;

  @Override
  public RootViewFragment createFragment() {
    // Each call builds a new fragment through createPresenter.
    return (RootViewFragment)createPresenter();
  }

  @Override
  public View findCachedView(int id) {
    // The cache map is created on the first lookup. A view that is found is reused by later calls
    // with the same id, while a null result is stored and looked up again on the next call.
    if (this._$_findViewCache == null) this._$_findViewCache = new HashMap<Integer,View>();

    View view = (View)this._$_findViewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return (View)view;
  }

  public PickupDetailFragment createPresenter(){
    return new PickupDetailFragment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    String title = "Order detail";
    super.onCreate(savedInstanceState);
    this.setTitle((CharSequence)title);
  }
}
