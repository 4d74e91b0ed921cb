package com.ralrevik.delivery.ui.splash;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

import com.ralrevik.delivery.http.api.RiderService;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

/**
 * Holds the inject arguments captured by SplashActivity and performs the Koin lookup of
 * RiderService when first invoked.
 */
public final class RiderServiceInitializer extends Lambda implements Function0 {
   final ComponentCallbacks callbacks;
   final Function0 parameters;
   final b_2 scope;
   final String name;

   public RiderServiceInitializer(ComponentCallbacks callbacks, String name, b_2 scope, Function0 parameters) {
      super(0);
      this.callbacks = callbacks;
      this.name = name;
      this.scope = scope;
      this.parameters = parameters;
   }

   // Resolves the RiderService from the Koin container on first access
   @Override
   public final Object invoke() {
      // The empty name and null scope from SplashActivity reach the Koin definition lookup
      // unchanged.
      return org.koin.android.a.a.a_2.a(this.callbacks).a().a(new d_2(this.name, Reflection.getOrCreateKotlinClass(RiderService.class), this.scope, this.parameters));
   }
}
