// Stands in for kotlin.ranges.RangesKt (random) under its minified name.
package a.g;

import kotlin.random.Random;
import kotlin.ranges.RangesKt;

public final class e {
    private e() {
    }

    public static int a(d_2 range, Random random) {
        return RangesKt.random(range.range, random);
    }
}
