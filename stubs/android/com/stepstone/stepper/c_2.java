// Stand-in for material-stepper's VerificationError under its minified name (c_2); VerificationError extends it.
package com.stepstone.stepper;

public abstract class c_2 {
}
