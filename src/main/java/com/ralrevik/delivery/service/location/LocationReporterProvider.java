package com.ralrevik.delivery.service.location;

import com.ralrevik.delivery.common.LocationReporter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

/**
 * Resolves LocationReporter through the component's g() when the owning lazy is first read. Name,
 * scope and parameters are passed on unchanged with the LocationReporter class.
 */
public final class LocationReporterProvider extends Lambda implements Function0 {
    final org.koin.f.a_2 component;
    final String name;
    final b_2 scope;
    final Function0 parameters;

    public LocationReporterProvider(org.koin.f.a_2 component, String name, b_2 scope, Function0 parameters) {
        super(0);
        this.component = component;
        this.name = name;
        this.scope = scope;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return this.component.g().a().a(new d_2(this.name, Reflection.getOrCreateKotlinClass(LocationReporter.class), this.scope, this.parameters));
    }
}
