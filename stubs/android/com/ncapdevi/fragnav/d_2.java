// Stand-in for FragNav's FragNavTransactionOptions (minified d_2) and its builder (d_2.a).
package com.ncapdevi.fragnav;

/**
 * Keeps only allowStateLoss, while the library's options also carry transitions and animations.
 */
public class d_2 {
    final boolean allowStateLoss;

    private d_2(boolean allowStateLoss) {
        this.allowStateLoss = allowStateLoss;
    }

    public static class a {
        private boolean allowStateLoss;

        public static a a() {
            return new a();
        }

        public a a(boolean allowStateLoss) {
            this.allowStateLoss = allowStateLoss;
            return this;
        }

        public d_2 k() {
            return new d_2(allowStateLoss);
        }
    }
}
