/*
 * Shows a details page in a full-screen WebView, filling the %s in the URL template with the "_id"
 * string extra from the launching intent. JavaScript is enabled and clicked links load in the same
 * WebView. Downloads are handed to whatever activity handles ACTION_VIEW for their URL.
 */
package com.norvoto.apps.android.guessidiom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.f.sdk.config.AppConfig;
import com.norvoto.apps.android.guessidiom.util.SoundPlay;

public class WebDetailsActivity extends Activity {

	private String url = "http://movie.douban.com/subject/%s/mobile";
	private WebView detail_webview;
	private SoundPlay soundPlay;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title request and the
        // full-screen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.detail);
		
		soundPlay = new SoundPlay(this);

		String doubanId = getIntent().getStringExtra("_id");
		
		detail_webview = (WebView)findViewById(R.id.detail_webview);
		detail_webview.getSettings().setJavaScriptEnabled(true);
		detail_webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The WebView does not download the file itself; startActivity throws
				// ActivityNotFoundException if no app can view the URL.
				Uri uri = Uri.parse(downloadUrl);
				Intent intentDL = new Intent(Intent.ACTION_VIEW, uri);
				WebDetailsActivity.this.startActivity(intentDL);
			}
		});
		detail_webview.setWebViewClient(new webViewClient());
		// If the intent has no "_id" extra, String.format puts the text null into the URL.
		detail_webview.loadUrl(String.format(url,doubanId));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppConfig.onPause(this);
	}

	class webViewClient extends WebViewClient {
		// Keep navigation inside the WebView
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the navigation is handled here, since loadUrl has
			// already sent it to this same view.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	
}
