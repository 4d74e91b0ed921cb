// Stands in for kotlin.Lazy under its minified name: getValue() is a().
package a;

import kotlin.Lazy;

public interface d_2<T> extends Lazy<T> {
    default T a() {
        return getValue();
    }
}
