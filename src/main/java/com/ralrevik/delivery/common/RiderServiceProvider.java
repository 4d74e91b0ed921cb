package com.ralrevik.delivery.common;

import com.ralrevik.delivery.http.api.RiderApi;
import com.ralrevik.delivery.http.api.RiderService;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

/**
 * Resolves RiderApi through the receiver's g() when the owning lazy is first read. Scope name,
 * qualifier and definition are passed on unchanged with the RiderApi class.
 */
public final class RiderServiceProvider extends Lambda implements Function0 {
    final org.koin.f.a_2 $receiver;
    final String $scopeName;
    final org.koin.a.f.b_2 $secondQualifier;
    final Function0 $definition;

    public RiderServiceProvider(org.koin.f.a_2 receiver, String scopeName, org.koin.a.f.b_2 qualifier, Function0 definition) {
        super(0);
        this.$receiver = receiver;
        this.$scopeName = scopeName;
        this.$secondQualifier = qualifier;
        this.$definition = definition;
    }

    @Override
    public final Object invoke() {
        org.koin.a.b_2 koin = this.$receiver.g();
        String str = this.$scopeName;
        org.koin.a.f.b_2 qualifier = this.$secondQualifier;
        Function0 function0 = this.$definition;
        return koin.a().a(new org.koin.a.b.d_2(str, Reflection.getOrCreateKotlinClass(RiderService.class), qualifier, function0));
    }
}
