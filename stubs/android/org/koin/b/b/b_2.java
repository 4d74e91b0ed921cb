// Stands in for Koin 1.0's Kind of a bean definition.
package org.koin.b.b;

public enum b_2 {
    Single, Factory
}
