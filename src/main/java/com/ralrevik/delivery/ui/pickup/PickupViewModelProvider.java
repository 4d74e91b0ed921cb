package com.ralrevik.delivery.ui.pickup;

import a.d.b.j;
import a.d.b.r;

import android.content.ComponentCallbacks;

// Lazily resolves PickupViewModel from the Koin container.
public final class PickupViewModelProvider extends j implements a.d.a.a_2 {
   final ComponentCallbacks $this_viewModel;
   final String $name;
   final org.koin.a.f.b_2 $qualifier;
   final a.d.a.a_2 $parameters;

   /**
    * Only stores the arguments. Nothing is resolved until a() runs.
    */
   public PickupViewModelProvider(ComponentCallbacks callbacks, String name, org.koin.a.f.b_2 qualifier, a.d.a.a_2 parameters) {
      super(0);
      this.$this_viewModel = callbacks;
      this.$name = name;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   @Override
   public final Object a() {
      ComponentCallbacks callbacks = this.$this_viewModel;
      String name = this.$name;
      org.koin.a.f.b_2 qualifier = this.$qualifier;
      a.d.a.a_2 parameters = this.$parameters;
      return org.koin.android.a.a.a_2.a(callbacks).a().a(new org.koin.a.b.d_2(name, r.a(PickupViewModel.class), qualifier, parameters));
   }
}
