package com.ralrevik.delivery.ui.inprogress;

import a.d.b.j;
import a.d.b.r;

import android.content.ComponentCallbacks;
import android.os.Handler;

import org.koin.a.b.d_2;
import org.koin.a.f.b_2;

/**
 * Resolver for mainHandler. a() asks the Koin container reached from the given component for a
 * Handler, passing the stored qualifier, scope and parameters.
 */
public final class InProgressFragment$mainHandler$1 extends j implements a.d.a.a_2 {


    final ComponentCallbacks $this_inject;
    final String $qualifier;
    final b_2 $scope;
    final a.d.a.a_2 $parameters;

    public InProgressFragment$mainHandler$1(ComponentCallbacks $receiver, String str, b_2 scope, a.d.a.a_2 $outer) {
        super(0);
        this.$this_inject = $receiver;
        this.$qualifier = str;
        this.$scope = scope;
        this.$parameters = $outer;
    }

    @Override
    public final Object a() {
        ComponentCallbacks receiver$0 = this.$this_inject;
        return org.koin.android.a.a.a_2.a(receiver$0).a().a(new d_2(this.$qualifier, r.a(Handler.class), this.$scope, this.$parameters));
    }
}
