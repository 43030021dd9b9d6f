/*
 * Logs in again with the stored user name and password, then loads the page for the nursing item
 * id passed in the intent inside a WebView. onCreate sets up the WebView and a cancelable progress
 * dialog and starts the login. loginHandler then loads the page via findViews(), finishes with
 * result 102 for code 9, or shows a network toast and finishes. The page gets the session id as a
 * cookie and an extended User-Agent, and its script can close the activity through the webBtn
 * interface.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

public class NurseActivity extends Activity {
    WebView mWebView = null;
    int nurs_items_id;
    ProgressDialog pd;
    /**
     * Each reply dismisses pd first, so the dialog does not outlive the login.
     */
    Handler loginHandler = new Handler() {

        public void handleMessage(Message msg) {
            pd.dismiss();
            if (msg.what == 1) {
                findViews();
            } else if (msg.what == 9) {
                setResult(102);
                finish();
            } else {
                ToastUtils.show(getApplicationContext(), "当前网络状态不稳定");
                finish();
            }
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nurse_activity);
        // API 19 and up get a translucent status bar; findViews makes the same split when it
        // builds the URL.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mWebView = (WebView) findViewById(R.id.myWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Exposed to page script under the name webBtn; on API 17 and up only methods marked
        // @JavascriptInterface, here close(), can be called.
        mWebView.addJavascriptInterface(new WebBtn(getApplicationContext()), "webBtn");
        ApiClient client = ApiClient.newInstance(getApplicationContext());
        SpUtils sp = SpUtils.getInstance(getApplicationContext());
        pd = ProgressDialog.show(this, null, "数据加载中...");
        // Cancelling the dialog removes a pending success message and finishes, so findViews is
        // not reached through a queued reply.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                loginHandler.removeMessages(1);
                finish();
            }
        });
        pd.setCancelable(true);
        client.login(loginHandler, sp.getUserName(), sp.getPassWord(), URLUtils.LOGINURL, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.setkey(this);
    }

    public void findViews() {
        // Defaults to 0 when the extra is absent, which gives a URL ending in 0.
        nurs_items_id = getIntent().getIntExtra("nurs_items_id", 0);
        LogUtil.i("tag", "nurs_items_id:" + nurs_items_id);
        String url = "";
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends the marker only when it is absent, so repeated calls do not keep growing the
        // User-Agent.
        if (!userAgent.contains("lefuAppO")) {
            userAgent = userAgent + " " + "lefuAppO";
        }
        mWebView.getSettings().setUserAgentString(userAgent);
        // Below API 19 the status bar is not translucent, so the page gets an extra titlehight
        // parameter set to ConstantUtils.TITLEHEIGHT.
        if (Build.VERSION.SDK_INT >= 19) {
            url = URLUtils.DAILY_SERVEURL + nurs_items_id;
        } else {
            url = URLUtils.DAILY_SERVEURL + nurs_items_id + "&titlehight=" + ConstantUtils.TITLEHEIGHT;
        }
        LogUtil.i("tag", url);

        // The cookie is set before loadUrl so the first request already carries the session id.
        synCookies(getApplicationContext(), url, SpUtils.getInstance(getApplicationContext()).getSeesionID());
        Map<String, String> extraHeaderMap = new HashMap<String, String>();
        // The extended User-Agent is also sent as an explicit header on this first load.
        extraHeaderMap.put("User-Agent", mWebView.getSettings().getUserAgentString());
        LogUtil.i("TAG-----------", mWebView.getSettings().getUserAgentString());
        mWebView.loadUrl(url, extraHeaderMap);
    }

    class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // Replaces the client with a fresh instance of the same class after each page, so link
            // handling stays as described above.
            view.setWebViewClient(new MyWebViewClient());
            super.onPageFinished(view, url);
        }
    }

    class WebBtn {

        Context context;

        WebBtn(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }

    /**
     * Writes the cookie string for url into the shared WebView CookieManager. The
     * CookieSyncManager create, startSync and sync calls push it to storage on older Android
     * releases.
     */
    public static void synCookies(Context context, String url, String cookies) {
        LogUtil.e("Tag", "tags");
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookies);
        cookieSyncManager.sync();
    }
}
