/*
 * Keeps a MainFragment reference for a Runnable whose run method does nothing.
 */
package com.torlevex.lullaby.lib.soundmeter;

import com.torlevex.lullaby.ui.fragment.MainFragment;

public class SoundMeterRunnable implements Runnable {
	private MainFragment mMainFragment;

	public SoundMeterRunnable(MainFragment mMainFragment) {
		this.mMainFragment = mMainFragment;
	}

	@Override
	public void run() {
	}
}
