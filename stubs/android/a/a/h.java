// Stands in for kotlin.collections.CollectionsKt (listOf) under its minified name.
package a.a;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class h {
    private h() {
    }

    public static <T> List<T> a(T element) {
        return CollectionsKt.listOf(element);
    }
}
