/*
 * Captures microphone audio on a worker thread that start launches and stop ends; the two share
 * the volatile running flag. The thread opens an AudioRecord and reads frames of one tenth of a
 * second, handing each non-empty read to the listener on that worker thread. It releases the
 * recorder when the flag drops or when setup or a read fails. Sample rate and source are read only
 * when the thread starts, so their setters take effect at the next start.
 */
package com.torlevex.lullaby.lib.soundmeter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 마이크 입력. Reads the microphone (AudioRecord, mono 16-bit PCM) on its own thread and hands
 * each buffer to the SoundMeterListener. Needs RECORD_AUDIO.
 */
public class SoundMeterInput implements Runnable {

    private SoundMeterListener mListener;
    /**
     * Changing the rate also changes the frame length that run derives from it.
     */
    private int mSampleRate = 8000;
    private int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    private Thread mThread;
    /**
     * Volatile so the worker thread sees stop's write; run also clears it when it ends on its own,
     * which lets start launch a new thread.
     */
    private volatile boolean isRunning = false;

    public SoundMeterInput(SoundMeterListener listener) {
        mListener = listener;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    /**
     * AudioRecord.RECORDSTATE_STOPPED (1) while idle, RECORDSTATE_RECORDING (3) while reading.
     */
    public int isRecoding() {
        return isRunning ? AudioRecord.RECORDSTATE_RECORDING : AudioRecord.RECORDSTATE_STOPPED;
    }

    public void start() {
        // A second start while the flag is set does nothing.
        if (isRunning) {
            return;
        }
        isRunning = true;
        mThread = new Thread(this, "SoundMeterInput");
        mThread.start();
    }

    public void stop() {
        isRunning = false;
        if (mThread != null) {
            try {
                // Waits at most one second for the loop to notice the flag and release the
                // recorder; the thread reference is dropped either way.
                mThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
    }

    @Override
    public void run() {
        // 100 ms frames: 800 samples at 8000 Hz
        int frameSize = mSampleRate / 10;
        int minSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = null;
        try {
            // The buffer holds at least two frames of 16-bit samples, for example 800 × 2 bytes ×
            // 2 = 3200 bytes at 8000 Hz, or the device minimum if that is larger; a negative error
            // value from getMinBufferSize loses to the two-frame size in Math.max.
            recorder = new AudioRecord(mAudioSource, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameSize * 2 * 2));
            recorder.startRecording();
            short[] buffer = new short[frameSize];
            while (isRunning) {
                int read = recorder.read(buffer, 0, frameSize);
                // A negative count is an AudioRecord error code, so the loop ends and the finally
                // block releases the recorder.
                if (read < 0) {
                    break;
                }
                // A full frame passes the shared buffer itself, and the next read overwrites it,
                // so the listener has to use or copy the samples before it returns.
                if (read == frameSize) {
                    mListener.processAudioFrame(buffer);
                } else if (read > 0) {
                    short[] part = new short[read];
                    System.arraycopy(buffer, 0, part, 0, read);
                    mListener.processAudioFrame(part);
                }
            }
        } catch (Exception e) {
            Log.w("SoundMeterInput", "microphone : " + e);
        } finally {
            isRunning = false;
            if (recorder != null) {
                // stop is called only when recording actually began, because setup or
                // startRecording can fail before that.
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
                recorder.release();
            }
        }
    }
}
