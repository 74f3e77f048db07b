/*
 * Tests whether the bit with mask 0x8 is set in a flags value.
 */
package com.ixlerel.dev395873.app722160;

public final class BitFlags {

    public static boolean isFlagSet(int flags) {
        return (flags & 0x8) != 0;
    }
}
