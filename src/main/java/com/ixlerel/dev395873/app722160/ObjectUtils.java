package com.ixlerel.dev395873.app722160;

/**
 * Null-safe object comparison.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Whether a and b are both null or equal.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
