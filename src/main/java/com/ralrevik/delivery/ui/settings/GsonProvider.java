/*
 * Zero-argument function that MoreSettingsFragment wraps in a lazy to obtain its Gson. Its invoke
 * packs the stored name, Gson's Kotlin class, qualifier and parameters into a d_2 and passes it
 * through the org.koin call chain rooted at the stored ComponentCallbacks, returning that result
 * uncast.
 */
package com.ralrevik.delivery.ui.settings;

import android.content.ComponentCallbacks;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

public final class GsonProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final String name;
    final b_2 qualifier;
    final Function0 parameters;

    @Override
    public final Object invoke() {
        ComponentCallbacks receiver = this.callbacks;
        String instanceName = this.name;
        b_2 instanceQualifier = this.qualifier;
        Function0 instanceParameters = this.parameters;
        return org.koin.android.a.a.a_2.a(receiver).a().a(new d_2(instanceName,
                Reflection.getOrCreateKotlinClass(Gson.class), instanceQualifier, instanceParameters));
    }

    public GsonProvider(ComponentCallbacks callbacks, String name, b_2 qualifier, Function0 parameters) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.callbacks = callbacks;
        this.name = name;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
