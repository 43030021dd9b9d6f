/*
 * Shows a web page passed in the intent's html_url extra and lets its scripts call back into the
 * app. A marker is appended to the user agent, which is also sent as an explicit header. From API
 * 19 the status bar is made translucent and the URL loads as given, while older versions add a
 * titlehight query parameter. MyWebViewClient keeps every link inside this WebView. WebBtn,
 * exposed to JavaScript as webBtn, lets the page share its title, remark and URL, or close the
 * screen.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")

public class UderlineWebviewActivity extends Activity{
	
	private String html_url;
	private WebView webview;
	private String title;
	private String remark;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.underline_detail_activity);
		webview = (WebView) findViewById(R.id.webview);
	    html_url = getIntent().getStringExtra("html_url");
	    title=getIntent().getStringExtra("title");
	    remark=getIntent().getStringExtra("remark");
		String ua = webview.getSettings().getUserAgentString();
		// The contains check keeps the marker from being appended twice when the agent string
		// already has it.
		if(!ua.contains("lefuAppO")){
			ua = ua + " lefuAppO";  //userAgent标识，加入"lefuAppO"标识
		}
		webview.getSettings().setUserAgentString(ua);
		
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("User-Agent", webview.getSettings()
					.getUserAgentString());
			webview.loadUrl(html_url, extraHeaders);
			LogUtil.i("tag_useragent", webview.getSettings().getUserAgentString());
		}else{
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("User-Agent", webview.getSettings()
					.getUserAgentString());
			// The separator depends on whether a query string already exists: a?id=5 gets
			// &titlehight= appended, while a plain a gets ?titlehight=.
			if (html_url.contains("?")) {
				LogUtil.i("html_url", html_url + "&");
				webview.loadUrl(html_url + "&titlehight="
						+ ConstantUtils.TITLEHEIGHT, extraHeaders);
			} else {
				LogUtil.i("html_url", html_url + "?");
				webview.loadUrl(html_url + "?titlehight="
						+ ConstantUtils.TITLEHEIGHT, extraHeaders);
			}
			LogUtil.i("tag_useragent", webview.getSettings().getUserAgentString());
		}	
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient());
        webview.addJavascriptInterface(new WebBtn(getApplicationContext()), "webBtn");
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link in this WebView instead of
			// handing it to another app.
			LogUtil.d("h5underlineShow", url);
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d("h5underline", url);
			view.setWebViewClient(new MyWebViewClient());
			super.onPageFinished(view, url);
		}
	}
	
	
	/**
     * 与JavaScript进行交互
     */

    class WebBtn {
        Context context;
        WebBtn(Context c){
            context = c;
        }

        /**
         * 预约按钮
         * @param agencyId 机构ID
         * @param agencyName 机构名称
         */
        @JavascriptInterface
        public void reservation(String agencyId,
        		String agencyName){
        }
        
        /**
         * 分享按钮
         */
        @JavascriptInterface
        public void share(){
        	// Shares the title and remark from the intent, which are null if those extras were
        	// absent, along with the loaded URL.
        	new Utils().showShare(getApplicationContext(),title,remark, html_url);
        }
        
        
        /**
         * 关闭按钮
         */
        @JavascriptInterface
        public void close(){
        	// Called from the page's JavaScript to finish this activity.
        	finish();
        }

    }
	
	

}
