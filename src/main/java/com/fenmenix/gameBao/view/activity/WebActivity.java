/*
 * Shows the intent's "weburl" extra as an HTML document in a ProgressWebView, with JavaScript and
 * zoom enabled.
 */
package com.fenmenix.gameBao.view.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.widget.ProgressWebView;

public class WebActivity extends BaseActivity
{
    
    private ProgressWebView webView;
    private String html;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
    }
    
    
    @Override
    public void initViews()
    {
        webView = (ProgressWebView) findViewById(R.id.webview_html);
    }
    
    
    @Override
    public void initData()
    {
        titleText.setText("图文详情");
        
        // The extra is used as the page's markup, not fetched as an address; loadDataWithBaseURL
        // below renders it directly with no base URL and UTF-8 encoding.
        html = getIntent().getStringExtra("weburl");
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);// 滚动条水平不显示
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 120 makes the page open at 120 percent scale.
        webView.setInitialScale(120); // 初始缩放比例
        webView.setHorizontalScrollbarOverlay(true);

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    
	@Override
	public void initEvents() {
	}

}
