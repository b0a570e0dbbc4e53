/*
 * Turns audio frames into a smoothed decibel level, then moves a level bar or fires a playback
 * callback when the sound gets loud. A lazily built singleton owns a SoundMeterInput that feeds
 * frames to the shared static listener. start and stop pass through to that input. stop clears
 * both input and inst, so the next getInst builds a fresh input. All tuning values and targets are
 * static.
 */
package com.torlevex.lullaby.lib.soundmeter;

import android.media.MediaRecorder;
import android.util.Log;

public class SoundMeterWraper {
    public static volatile SoundMeterWraper inst = null;

    public static SoundMeterWraper getInst() {
        if (inst == null){
            synchronized (SoundMeterWraper.class){
                if (inst == null){
                    // The input is set up with the shared listener, sample rate and source before
                    // inst is published, so no caller sees an instance with an unconfigured input.
                    input = new SoundMeterInput(lisntner);
                    input.setSampleRate(mSampleRate);
                    input.setAudioSource(mAudioSource);
                    inst = new SoundMeterWraper();
                }
            }
        }
        return inst;
    }

    public interface readyCallback{
        void onReady(boolean ready);
    }

    static readyCallback ready;

    static double mRmsSmoothed;  // Temporally filtered version of RMS.
    static double mOriGain = 2500 / Math.pow( 10, 4.5 );  // Mic sensitivity.
    static double mGain = 2500 / Math.pow( 10, 4.5 );  // Used in dB calculation of smoothed RMS.
    static double mDifferenceFromNominal = 0.0;  // Adjust this as needed.
    static double mAlpha = 0.9;  // Temporal smoothing constant.
    static double mOffsetdB = 10;  // Offset for dB calculation.
    private static int mSampleRate = 8000;
    private static int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;

    static BarLevelDrawable mBarLevel = null;

    /**
     * A bar and a service callback are never set at the same time: setting one clears the other.
     */
    public static void setBarLevelDrawable( BarLevelDrawable level ){
        mBarLevel = level;
        serviceCallback = null;
    }

    public interface serviceCallback{
        void onPlay();
    }
    static serviceCallback serviceCallback = null;
    public static void setServiceCallback( serviceCallback callback ){
        serviceCallback = callback;
        mBarLevel = null;
    }
    public static void setReady( readyCallback callback ){
        ready = callback;
    }
    /**
     * Call getInst first; input is null after stop until getInst runs again.
     */
    public void start(){
        input.start();
    }

    public void stop(){
        input.stop();
        mBarLevel = null;
        serviceCallback = null;
    input = null;
        inst = null;

    }
    public static boolean isFlag = true;
    public static SoundMeterListener lisntner = new SoundMeterListener() {
        @Override
        public void processAudioFrame( short[] data) {
            // Compute the RMS value. (Note that this does not remove DC).
            double rms = 0;
            // Each square is at most 32768², which still fits in an int.
            for ( int i = 0; i < data.length; i++ ){
                rms += data[i] * data[i];
            }
            // An empty frame gives 0/0 here, which is NaN, and that NaN then stays in
            // mRmsSmoothed.
            rms = Math.sqrt( rms / data.length );
            Log.e( "TAG", "rms : " + rms );

            // ...then the simple smoothing.
            mRmsSmoothed = mRmsSmoothed*mAlpha + (1-mAlpha)*rms;
            // Compute a smoothed version for visual indication.
            double rmsdB = 20.0*Math.log10( mGain * mRmsSmoothed );

            int weight = (int) Math.round( Math.abs( rmsdB*10 ) ) % 10;

            // Set the level for the bar here
            double fraction = ( (mOffsetdB + rmsdB) / (60.0) );
            // The level must pass 0.45, so rmsdB must be above 17 dB. With mGain about 0.079, that
            // means a smoothed RMS above about 89.5.
            if ( fraction*10 > 4.5 ){
                serviceCallback callback = serviceCallback;
                if ( callback != null ){
                    callback.onPlay();
                }
            }
            // The bar is copied to a local so that a concurrent stop can't null it between the
            // check and post.
            BarLevelDrawable bar = mBarLevel;
            if ( bar != null )
                bar.post( new Runnable() {
                    @Override
                    public void run() {
                        Log.w( "TAG", "ss : "+fraction );
                        // The bar is checked again because stop may clear it before the posted
                        // task runs.
                        if ( mBarLevel != null )
                            mBarLevel.setLevel( ( mOffsetdB + rmsdB) / (60.0) );
                    }
                });
        }
    };

    public static volatile SoundMeterInput input = null;


}
