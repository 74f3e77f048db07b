package com.ixlerel.dev395873.app722160;

import java.util.Arrays;

/**
 * Combines hash codes.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The hash of seed followed by the elements of values; a null array hashes as 0.
     */
    public static int hash(int seed, Object[] values) {
        return 31 * seed + Arrays.hashCode(values);
    }
}
