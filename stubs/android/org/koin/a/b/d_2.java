// Stands in for Koin 1.0's InstanceRequest (name, class, scope, parameters).
package org.koin.a.b;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class d_2 {
    public final String name;
    public final KClass<?> clazz;
    public final Function0<org.koin.a.c.a_2> parameters;

    public d_2(String name, KClass<?> clazz, org.koin.a.f.b_2 scope, Function0<org.koin.a.c.a_2> parameters) {
        this.name = name;
        this.clazz = clazz;
        this.parameters = parameters;
    }
}
