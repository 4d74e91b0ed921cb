// Stands in for kotlin.reflect.KProperty under its minified name.
package a.h;

import kotlin.reflect.KProperty;

public interface g<V> extends KProperty<V> {
}
