package com.torlevex.lullaby.service;

public interface NoiseTimerListener {

    /**
     * The first argument is a numeric event code, not a boolean; time1 and time2 carry values only
     * for some codes and are 0 otherwise.
     */
    public abstract void onNoisePlaying(int isState, int time1, int time2);
}
