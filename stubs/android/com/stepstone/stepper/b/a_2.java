// Stand-in for material-stepper's StepViewModel (minified b.a_2) and its builder (b.a_2.a_3).
package com.stepstone.stepper.b;

import android.content.Context;

public class a_2 {

    public static class a_3 {
        public a_3(Context context) {
        }

        /** create() */
        public a_2 a() {
            return new a_2();
        }
    }
}
