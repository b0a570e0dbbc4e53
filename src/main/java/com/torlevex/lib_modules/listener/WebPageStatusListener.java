package com.torlevex.lib_modules.listener;

/**
 * 웹 페이지 로딩 상태 리스너 (MomsWebClient -> MomsWebView -> WebBrowserActivity)
 */
public interface WebPageStatusListener {
	void onPageStarted();

	void onPageFinished();

	void onPageLoading(int progress);
}
