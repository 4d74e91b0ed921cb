/*
 * Hosts the login screen in a single-fragment activity: createFragment supplies a new
 * LoginFragment, and onCreate clears the title and sets the toolbar elevation to zero after the
 * base setup has run. findCachedView keeps findViewById results in a map keyed by view id, and the
 * map is created on first use.
 */
package com.ralrevik.delivery.ui.login;

import android.os.Bundle;
import android.view.View;

import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;

import java.util.HashMap;

public final class LoginActivity extends SingleFragmentActivity {

  @Override public boolean isHomeEnabled() {
    return false;
  }

  public LoginFragment newLoginFragment() {
    return new LoginFragment();
  }

  @Override public RootViewFragment createFragment() {
    return newLoginFragment();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("");
    setToolbarElevation(0f);
  }

  private HashMap viewCache;

  /**
   * A null lookup result is stored too, but get then returns null again, so the next call for that
   * id repeats findViewById.
   */
  @Override public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }
}
