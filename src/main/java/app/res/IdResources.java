/*
 * Holds two integer ids as compile-time constants that readers inline.
 */
package app.res;

public final class IdResources {

    public static final int primaryId = 2131296258;

    public static final int secondaryId = 2131296271;
}
