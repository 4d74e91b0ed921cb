// Stands in for Koin 1.0's ParameterList, the parameters handed to a definition (none are used).
package org.koin.a.c;

public final class a_2 {
}
