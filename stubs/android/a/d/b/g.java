// Stands in for kotlin.jvm.internal.DefaultConstructorMarker (final, so not extended): only null is passed.
package a.d.b;

public final class g {
    private g() {
    }
}
