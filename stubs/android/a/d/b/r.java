// Stands in for kotlin.jvm.internal.Reflection under its minified name.
package a.d.b;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class r {
    private r() {
    }

    @SuppressWarnings("unchecked")
    public static <T> KClass<T> a(Class<T> javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    /** Reflection.property1: without kotlin-reflect the reference itself is the property. */
    public static a.h.g a(p reference) {
        return reference;
    }
}
