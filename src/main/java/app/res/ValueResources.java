/*
 * Holds one integer id as a compile-time constant that readers inline.
 */
package app.res;

public final class ValueResources {

    public static final int defaultId = 2131623938;
}
