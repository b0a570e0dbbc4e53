package com.torlevex.lullaby.service;

public interface NoiseTimerListener {

    /**
     * The first argument is a numeric event code; time1 and time2 carry values only for some codes
     * and are 0 otherwise.
     */
    public abstract void onNoisePlaying(int state, int time1, int time2);
}
