// Stands in for kotlin.text.StringsKt (contains) under its minified name.
package a.j;

import kotlin.text.StringsKt;

public final class g {
    private g() {
    }

    /** contains$default: bit 2 of the mask leaves ignoreCase at its default, false. */
    public static boolean a(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
