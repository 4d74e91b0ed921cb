// Stands in for Koin 1.0's KoinComponent (getKoin() is g(); a_3 is its DefaultImpls).
package org.koin.f;

public interface a_2 {
    org.koin.a.b_2 g();

    final class a_3 {
        private a_3() {
        }

        public static org.koin.a.b_2 a(a_2 component) {
            return org.koin.android.ext.android.KoinStarter.started();
        }
    }
}
