// Stand-in for material-stepper's Step: a step fragment that StepperLayout verifies before moving on.
package com.stepstone.stepper;

public interface Step extends b_2 {
    /** Null when the step may be left, else the reason it may not. */
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
