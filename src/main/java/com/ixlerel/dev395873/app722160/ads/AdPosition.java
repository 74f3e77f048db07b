package com.ixlerel.dev395873.app722160.ads;

/**
 * Where a banner goes in its container.
 */
public enum AdPosition {
    UP
}
