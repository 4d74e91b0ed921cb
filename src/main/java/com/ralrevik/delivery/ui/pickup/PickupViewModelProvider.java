/*
 * Serves as the factory for the fragment's Lazy view model. The constructor keeps the fragment,
 * name, scope and parameters. invoke builds a request from them and the PickupViewModel class and
 * returns what the container gives back. Lazy calls invoke once and caches the result.
 */
package com.ralrevik.delivery.ui.pickup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

// Lazily resolves PickupViewModel from the Koin container.
public final class PickupViewModelProvider extends Lambda implements Function0 {
   final ComponentCallbacks callbacks;
   final String name;
   final org.koin.a.f.b_2 scope;
   final Function0 parameters;

   /**
    * Only stores the arguments. Nothing is resolved until invoke() runs.
    */
   public PickupViewModelProvider(ComponentCallbacks callbacks, String name, org.koin.a.f.b_2 scope, Function0 parameters) {
      super(0);
      this.callbacks = callbacks;
      this.name = name;
      this.scope = scope;
      this.parameters = parameters;
   }

   @Override
   public final Object invoke() {
      // Resolution starts from the stored callbacks. The name, scope and parameters reach the
      // lookup unchanged.
      return org.koin.android.a.a.a_2.a(this.callbacks).a().a(new org.koin.a.b.d_2(this.name, Reflection.getOrCreateKotlinClass(PickupViewModel.class), this.scope, this.parameters));
   }
}
