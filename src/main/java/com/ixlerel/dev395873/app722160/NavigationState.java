package com.ixlerel.dev395873.app722160;

/**
 * Navigation state shared by the screens; the dashboard resets it when it launches a screen.
 */
public final class NavigationState {

    public static int counter = 0;
    public static boolean active = false;

    private NavigationState() {
    }
}
