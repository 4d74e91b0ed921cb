/*
 * Zero-argument function whose invoke calls through the component's g() chain with a new d_2 built
 * from the RiderService class and the stored name, qualifier and parameters supplier. It returns
 * the result as an Object, which SessionManager's lazy getter casts to RiderApi.
 */
package com.ralrevik.delivery.auth;

import com.ralrevik.delivery.http.api.RiderApi;
import com.ralrevik.delivery.http.api.RiderService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

public final class RiderServiceFactory extends Lambda implements Function0 {

    final org.koin.f.a_2 component;
    final String name;
    final b_2 qualifier;
    final Function0 parameters;

    public RiderServiceFactory(org.koin.f.a_2 component, String name, b_2 qualifier, Function0 parameters) {
        super(0);
        this.component = component;
        this.name = name;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    public final Object invoke() {
        Object service = this.component.g().a().a(new d_2(this.name, Reflection.getOrCreateKotlinClass(RiderService.class), this.qualifier, this.parameters));
        return service;
    }
}
