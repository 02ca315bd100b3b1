/*
 * Loads the page named by the "weburl" extra through a WebViewHelper and titles the screen from
 * "webtitle". The activity registers itself as the helper's script callback, and handleScript
 * returns false for every script. onDestroy releases the WebView after the base class has run.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.web.JsCallback;
import com.fenmenix.gameBao.web.WebViewHelper;

public class WebactivityForNoCommunication extends BaseActivity implements  JsCallback{


	private WebView webView ;
	
	private String url,title ;
	
	private Context context ;
	
	
	private Handler handler = new Handler();
	
	
	
	private WebViewHelper bridge ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this ;
		
		
		setContentView(R.layout.activity_web);
	}


	@Override
	public void initViews() { 
	
		webView = (WebView) findViewById(R.id.webview);
		
		bridge = new WebViewHelper(this, null, webView, handler);
		
		//获取传递过来的参数
		url = getIntent().getStringExtra("weburl") ;
		
		title =getIntent().getStringExtra("webtitle") ;
		
		// Nothing is loaded when the url is null or empty, but the title is still set.
		if (!TextUtils.isEmpty(url)) {
			bridge.setUrl(url);
			bridge.loadUrl();
			
		}
		
		
		titleText.setText(title);
		titleText.setTextColor(getResources().getColor(R.color.text_color_normal));
		bridge.setCallback(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvents() {
		
	}

	
	
	
	
	
	private void runScript(String script) {
		 
		// bridge exists only once initViews has run.
		if (bridge != null) {
			bridge.executeScript(script);
		}
	}


	@Override
	public boolean handleScript(String script) {
		
	    // Whatever the script, the method falls through to return false.
	    if(script != null && script.length() <= 0){
	        
	       
	        
	    }
		return false;
	}
	


	@Override
	public void onResume() {
		super.onResume();
	 
		
	}
	
	@Override
	protected void onPause() { 
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 销毁页面并释放WebView
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, so the WebView is torn down empty.
		webView.removeAllViews();
		webView.destroy();
	}
	
}
