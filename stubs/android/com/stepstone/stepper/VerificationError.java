// Stand-in for material-stepper's VerificationError: why a step may not be left yet.
package com.stepstone.stepper;

public class VerificationError extends c_2 {
    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
