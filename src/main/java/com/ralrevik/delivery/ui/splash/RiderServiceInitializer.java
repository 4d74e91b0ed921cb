package com.ralrevik.delivery.ui.splash;

import a.d.b.j;
import a.d.b.r;

import android.content.ComponentCallbacks;

import com.ralrevik.delivery.http.api.RiderService;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

/**
 * Holds the inject arguments captured by SplashActivity and performs the Koin lookup of
 * RiderService when first invoked.
 */
public final class RiderServiceInitializer extends j implements a.d.a.a_2 {
   final ComponentCallbacks $this_inject;
   final a.d.a.a_2 $parameters;
   final b_2 $qualifier;
   final String $this_inject$1;

   public RiderServiceInitializer(ComponentCallbacks callbacks, String name, b_2 qualifier, a.d.a.a_2 parameters) {
      super(0);
      this.$this_inject = callbacks;
      this.$this_inject$1 = name;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   // Resolves the RiderService from the Koin container on first access
   @Override
   public final Object a() {
      ComponentCallbacks callbacks = this.$this_inject;
      String name = this.$this_inject$1;
      b_2 qualifier = this.$qualifier;
      a.d.a.a_2 parameters = this.$parameters;
      // The empty name and null qualifier from SplashActivity reach the Koin definition lookup
      // unchanged.
      return org.koin.android.a.a.a_2.a(callbacks).a().a(new d_2(name, r.a(RiderService.class), qualifier, parameters));
   }
}
