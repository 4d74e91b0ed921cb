package com.ralrevik.delivery.common;

import com.google.gson.Gson;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

/**
 * Resolves Gson through the component's g() when the owning lazy is first read. Name, scope and
 * parameters are passed on unchanged with the Gson class.
 */
public final class GsonProvider extends Lambda implements Function0 {
    final org.koin.f.a_2 component;
    final String name;
    final org.koin.a.f.b_2 scope;
    final Function0 parameters;

    public GsonProvider(org.koin.f.a_2 component, String name, org.koin.a.f.b_2 scope, Function0 parameters) {
        super(0);
        this.component = component;
        this.name = name;
        this.scope = scope;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return this.component.g().a().a(new org.koin.a.b.d_2(this.name, Reflection.getOrCreateKotlinClass(Gson.class), this.scope, this.parameters));
    }
}
