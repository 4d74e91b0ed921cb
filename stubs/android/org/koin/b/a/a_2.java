// Stands in for Koin 1.0's ModuleDefinition: the definitions a module declares, and its context.
package org.koin.b.a;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private final org.koin.a.b_2 context;
    private final List<org.koin.b.b.a_2> definitions = new ArrayList<>();

    public a_2(org.koin.a.b_2 context) {
        this.context = context;
    }

    public List<org.koin.b.b.a_2> a() {
        return definitions;
    }

    public org.koin.a.b_2 f() {
        return context;
    }
}
