/*
 * Keeps WebViewHelper informed of page state: each page start marks it not loaded, and each finish
 * marks it loaded and passes on the title the WebView reports.
 */
package com.fenmenix.gameBao.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewHelper 的 WebViewClient：页面在 WebView 内打开，记录页面是否加载完成和页面标题
 */
class WebClient extends WebViewClient {

	private final WebViewHelper helper;

	WebClient(WebViewHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		helper.setLoaded(false);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		helper.setLoaded(true);
		helper.setPageTitle(view.getTitle());
	}
}
