/*
 * Hosts the profile step flow as the screen's single fragment and adds a toolbar menu whose logout
 * item ends the session. The base activity gets its fragment from createFragment, which builds a
 * new ProfileStepsFragment each time it is called. The menu is inflated in onCreateOptionsMenu,
 * and the logout choice is handled in onOptionsItemSelected.
 */
package com.ralrevik.delivery.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.auth.SessionManager;
import com.ralrevik.delivery.base.activity.SingleFragmentActivity;
import com.ralrevik.delivery.base.fragment.RootViewFragment;
import com.ralrevik.delivery.ui.login.LoginActivity;

import java.util.HashMap;

public final class ProfileActivity extends SingleFragmentActivity {
   private HashMap viewCache25;

   /**
    * Clears the session before opening the login screen, then finishes this activity so Back
    * cannot return to a profile whose session has ended.
    */
   private final void logout() {
      SessionManager.instance.logout();
      this.startActivity((new Intent((Context)this, LoginActivity.class)));
      this.finish();
   }

   @Override
   public RootViewFragment createFragment() {
      return (RootViewFragment)this.newFragment();
   }

   @Override
   public View findCachedView(int id) {
      // The cache map is built on first use. A lookup that finds no view stores null, which the
      // null check below treats as a miss, so that id is looked up again on the next call.
      if(this.viewCache25 == null) {
         this.viewCache25 = new HashMap<>();
      }

      View cachedView = (View)this.viewCache25.get(id);
      View view = cachedView;
      if(cachedView == null) {
         view = this.findViewById(id);
         this.viewCache25.put(id, view);
      }

      return view;
   }

   @Override
   public boolean isHomeEnabled() {
      return false;
   }

   public ProfileStepsFragment newFragment() {
      return new ProfileStepsFragment();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs after the base onCreate so the zero elevation is applied to the toolbar the base
      // activity has already set up.
      this.setToolbarElevation(0.0F);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.profile, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // A null item, or any id other than the logout item, falls through to the base class, which
      // decides whether the selection was handled.
      if(item != null && item.getItemId() == R.id.toolbar_logout) {
         this.logout();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
