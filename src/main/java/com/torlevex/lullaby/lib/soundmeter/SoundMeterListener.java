package com.torlevex.lullaby.lib.soundmeter;

/**
 * Implemented by SoundMeterWraper.lisntner, which is passed to SoundMeterInput.
 */
public interface SoundMeterListener {
	/**
	 * Receives the audio frame as <code>short</code>s, Does the signal
	 * calculations and updated UI accordingly
	 * 
	 * @param data
	 *           frame of audio data
	 */
	void processAudioFrame(short[] data);
}
