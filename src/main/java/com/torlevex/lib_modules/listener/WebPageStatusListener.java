package com.torlevex.lib_modules.listener;

/**
 * Page-load events of the in-app web view, passed from MomsWebClient through MomsWebView to its screen.
 */
public interface WebPageStatusListener {
	void onPageStarted();

	void onPageFinished();

	/** @param value the load progress, 0..100 */
	void onPageLoading(int value);
}
