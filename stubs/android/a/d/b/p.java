// Stands in for kotlin.jvm.internal.PropertyReference1Impl under its minified name.
package a.d.b;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KDeclarationContainer;

public class p extends PropertyReference1Impl implements a.h.g {
    public p(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
