/*
 * Declares the enum State with the playback states Stopped, Preparing, Playing and Paused.
 */
package com.ixlerel.dev395873.app722160;

public final class PlaybackStates {

    enum State {

        Stopped, Preparing, Playing, Paused
    }
}
