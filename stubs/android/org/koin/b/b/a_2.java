// Stands in for Koin 1.0's BeanDefinition: a single is made once, a factory on every request.
package org.koin.b.b;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;

public final class a_2 {
    public final String name;
    public final KClass<?> clazz;
    private final b_2 kind;
    private final Function1<? super org.koin.a.c.a_2, ?> definition;
    private Object instance;

    /** The default-arguments constructor as called (types, path, eager, override and attributes unused). */
    public a_2(String name, KClass<?> clazz, Object types, Object path, b_2 kind, boolean eager,
            boolean override, Object attributes, Function1<? super org.koin.a.c.a_2, ?> definition,
            int mask, DefaultConstructorMarker marker) {
        this.name = name;
        this.clazz = clazz;
        this.kind = kind;
        this.definition = definition;
    }

    public synchronized Object get(org.koin.a.c.a_2 parameters) {
        if (kind == b_2.Factory) {
            return definition.invoke(parameters);
        }
        if (instance == null) {
            instance = definition.invoke(parameters);
        }
        return instance;
    }
}
