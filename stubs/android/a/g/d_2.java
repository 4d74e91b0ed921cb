// Stands in for kotlin.ranges.IntRange (final, so held rather than extended) under its minified name.
package a.g;

import kotlin.ranges.IntRange;

public final class d_2 {
    final IntRange range;

    public d_2(int start, int endInclusive) {
        this.range = new IntRange(start, endInclusive);
    }
}
