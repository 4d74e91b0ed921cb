// Stand-in for material-stepper's StepAdapter (minified a.b_2): the steps StepperLayout shows.
package com.stepstone.stepper.a;

public interface b_2 {
    int getCount();

    /** Shows the step at position in the container with that id and returns it. */
    com.stepstone.stepper.b_2 showStep(int containerId, int position);
}
