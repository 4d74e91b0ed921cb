// Stands in for kotlin.random.Random.Default under its minified name.
package a.f;

import kotlin.random.Random;

public final class d_2 extends Random {
    public static final d_2 b = new d_2();

    private d_2() {
    }

    @Override
    public int nextBits(int bitCount) {
        return Random.Default.nextBits(bitCount);
    }
}
