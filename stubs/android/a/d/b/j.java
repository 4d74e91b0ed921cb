// Stands in for kotlin.jvm.internal.Lambda under its minified name.
package a.d.b;

import kotlin.jvm.internal.Lambda;

public abstract class j<R> extends Lambda<R> {
    public j(int arity) {
        super(arity);
    }
}
