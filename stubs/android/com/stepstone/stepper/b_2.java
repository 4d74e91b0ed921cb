// Stand-in for material-stepper's Step under its minified name (b_2); Step extends it.
package com.stepstone.stepper;

public interface b_2 {
}
