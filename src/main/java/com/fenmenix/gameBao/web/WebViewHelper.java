/*
 * Sets up a WebView with JavaScript on and a thin progress bar, loads one stored url, and passes
 * scripts both ways. executeScript calls the page's execute function, while page code calls
 * callFromJs under the name gamebao, and those calls are posted to the given Handler. Call setUrl
 * before loadUrl, reloadUrl or executeScript, and setCallback before the page calls in.
 */
package com.fenmenix.gameBao.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebViewHelper {

	public static long timeout = 30 * 1000;
	public static long interval = 3 * 1000;
	public long createTime;
	String pageTitle = "";

	private WebView webView; 
	private View view = null;
	private Activity activity;
	private boolean loaded = false;
	private ProgressBar progressBar;

	private String url;
	/**
	 * Set by loadUrl or reloadUrl; loadUrl checks it so the page is fetched only once.
	 */
	private boolean urlLoaded = false;
	JsCallback callback;
	private Handler handler;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public WebViewHelper(Activity context, View inflated, WebView webView, Handler handler) {
		createTime = System.currentTimeMillis();
		this.handler = handler;
		this.webView = webView;
		this.view = inflated;
		this.activity = context;


		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		this.webView.setWebViewClient(new WebClient(this));
		this.webView.setWebChromeClient(new ProgressChromeClient());
		this.webView.addJavascriptInterface(this, "gamebao");
		this.webView.requestFocus();
		
		// A horizontal bar 3 pixels high, as wide as the WebView, added as a child of the WebView
		// itself.
		progressBar = new ProgressBar(webView.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,3));
		webView.addView(progressBar);
		webView.setWebChromeClient(new ProgressChromeClient());
	}

	public boolean isUrlLoaded() {
		return urlLoaded;
	}

	public void loadUrl() {
		if (url.length() > 0 && urlLoaded == false) {
			webView.loadUrl(url);
			urlLoaded = true;
		}
	}

	public void reloadUrl() {
		if (url.length() > 0) {
			// Blanks the current page with empty HTML, then loads url again whatever urlLoaded
			// says.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
			webView.loadUrl(url);
			urlLoaded = true;
		}
	}

	public void setPageTitle(String title) {
		pageTitle = title;
	}

	public WebView getWebView() {
		return this.webView;
	}

	public View getView() {
		return view == null ? webView : view;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setCallback(JsCallback callback) {
		this.callback = callback;
	}

	public JsCallback getCallback() {
		return callback;
	}

	public boolean executeScript(String script) {
		boolean executed = false;
		if (script.length() > 0) {
			loadUrl();
			executed = true;
			// Loads the page first if needed; script is inserted as raw text, so {id:1} becomes
			// javascript:execute({id:1}). Returns true once sent.
			webView.loadUrl("javascript:execute(" + script + ")");
		}
		return executed;
	}

	@JavascriptInterface
	public void callFromJs(final String script) {
		// JavaScript interface methods run off the UI thread, so the work is posted to handler and
		// runs on its thread.
		handler.post(new JsCallTask(this, script));
	}

	public void reset() {
		if (webView != null) {
			webView.clearCache(true);
			webView.clearHistory();
			// urlLoaded stays true, so after reset only reloadUrl fetches the page again.
			webView.loadUrl("");
		}
	}

	public class ProgressChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again and updates its progress.
			if(newProgress==100){
				progressBar.setVisibility(View.GONE);
			}else{
				if(progressBar.getVisibility()==View.GONE)
					progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
