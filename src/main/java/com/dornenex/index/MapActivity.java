/*
 * Opens a full-screen WebView on the map page for the stored agency and lets the page close the
 * screen through a JavaScript bridge. The user agent gets a "lefuAppO" marker that is also sent as
 * an explicit header. On API 19 and later the status bar is made translucent; older versions
 * instead pass the title height as a query parameter.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

public class MapActivity extends Activity{
	WebView mapView;
	Location mLoc;

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lefu_map);
		mapView = (WebView)findViewById(R.id.mapView);
		mapView.setWebViewClient(new MyWebViewClient());
		WebSettings ws = mapView.getSettings();
		ws.setJavaScriptEnabled(true);
		String ua = ws.getUserAgentString();
		LogUtil.e("userAgnet", ua);
		// The marker is appended only if absent, so it is never duplicated.
		if(!ua.contains("lefuAppO"))ua+=" lefuAppO";
		ws.setUserAgentString(ua);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setSupportZoom(true);
		String url = URLUtils.map+"?agency_id=";
		Map<String, String> extraHeaders = new HashMap<String, String>();
		LogUtil.e("url", url);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			extraHeaders.put("User-Agent",mapView.getSettings().getUserAgentString());
			url+=SpUtils.getNameValue(getApplicationContext(), ConstantUtils.ANGENCY_ID);
			LogUtil.e("mapurl", url);
		}else{
			extraHeaders.put("User-Agent",mapView.getSettings().getUserAgentString());
			// Below API 19 the page receives the title height via "titlehight" so it can lay
			// itself out without a translucent status bar.
			url+=SpUtils.getNameValue(getApplicationContext(), ConstantUtils.ANGENCY_ID)+"&titlehight="+ConstantUtils.TITLEHEIGHT;
			LogUtil.e("mapurl", url);
		}
		LogUtil.i("tag_useragent",mapView.getSettings().getUserAgentString());
		mapView.loadUrl(url,extraHeaders);
		mapView.setWebViewClient(new MyWebViewClient());
		
		// Exposed to page scripts as window.webBtn; calling close() finishes this activity.
		mapView.addJavascriptInterface(new WebBtn(getApplicationContext()), "webBtn");
	}
	
	class WebBtn{
		Context context;
		WebBtn(Context context){
			this.context=context;
		}
		@JavascriptInterface
		public void close(){
			 finish();
		}
	}

	 /**
	  * Keeps all navigation inside this WebView by loading every requested URL itself and
	  * returning true, so no external browser opens.
	  */
	 class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Installs a fresh client instance after each page finishes loading.
			view.setWebViewClient(new MyWebViewClient());
			super.onPageFinished(view, url);
		}
	}
	
}
