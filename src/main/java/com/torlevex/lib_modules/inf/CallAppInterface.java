package com.torlevex.lib_modules.inf;

/**
 * Lets the left drawer ask its host app to open the app's own screens.
 */
public interface CallAppInterface {
	/** Opens the app's settings screen (the drawer's setup item). */
	void runSettingActivity();
}
