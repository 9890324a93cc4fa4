/*
 * Shows an ad's web page in a WebView, taking the address from the "url" intent extra, with zoom,
 * wide viewport, DOM storage and JavaScript enabled. A WebChromeClient feeds load progress to a
 * progress bar and hides the bar once progress reaches 100.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obneno.xinjue.R;

public class MyWebViewActivity extends BaseActivity {

	private WebView vbBusiness;
	private ProgressBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_webview);
		getTitleBar().setTitle("广告详情");
		getTitleBar().enableBack();
		initViews();
		initData();
	}

	private void initViews() {
		vbBusiness = (WebView) findViewById(R.id.web);
		WebSettings webSettings = vbBusiness.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true);   //支持缩放，默认为true。是下面那个的前提。
		webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
		// Together with overview mode below, this honours the page's own viewport width and zooms
		// out so the page fits the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);        //	设置缓存模式  
		webSettings.setDomStorageEnabled(true);    
		webSettings.setLoadWithOverviewMode( true );   //让广告内容适应屏幕宽度 
		bar = (ProgressBar) findViewById(R.id.myProgressBar);  
		vbBusiness.getSettings().setJavaScriptEnabled(true);
	}

	private void initData() {
		String URL = getIntent().getStringExtra("url");
		vbBusiness.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden and nothing shows it again, so any later page loaded in
				// this WebView shows no progress.
				if (progress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					bar.setProgress(progress);//设置加载进度
				}

				super.onProgressChanged(view, progress);
			}
		});

		vbBusiness.loadUrl(URL);
	}

	public void onClick(View v) {

	}
}
