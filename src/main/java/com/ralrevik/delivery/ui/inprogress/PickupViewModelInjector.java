package com.ralrevik.delivery.ui.inprogress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.ComponentCallbacks;

import com.ralrevik.delivery.ui.pickup.PickupViewModel;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

/**
 * Resolver for pickupViewModel. invoke() asks the Koin container reached from the given component
 * for a PickupViewModel, passing the stored name, scope and parameters.
 */
public final class PickupViewModelInjector extends Lambda implements Function0 {


    final ComponentCallbacks callbacks;
    final String name;
    final b_2 scope;
    final Function0 parameters;

    public PickupViewModelInjector(ComponentCallbacks callbacks, String name, b_2 scope, Function0 parameters) {
        super(0);
        this.callbacks = callbacks;
        this.name = name;
        this.scope = scope;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        // Only the requested class differs from the mainHandler resolver, so a change to the
        // lookup belongs in both.
        return org.koin.android.a.a.a_2.a(this.callbacks).a().a(new d_2(this.name, Reflection.getOrCreateKotlinClass(PickupViewModel.class), this.scope, this.parameters));
    }
}
