/*
 * Sends form POSTs through one shared Volley queue and turns the server's replies into Handler
 * messages: what=1 for code 1, what=6 for network errors or unreadable replies, and otherwise the
 * server's code, except that login maps code -1 to 9. State is static or held on the single
 * instance, so newInstance must run first to build the queue, and setkey before getData or login,
 * which use the stored Activity for the progress dialog and saved credentials. getData and login
 * call each other: a code-4 reply makes getData log in again with saved credentials, and a
 * successful re-login repeats the original getData request.
 */
package com.dornenex.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.dornenex.bean.LoginInfo;
import com.dornenex.bean.ResponseMessage;
import com.dornenex.bean.ResponseMsg;
import com.dornenex.bean.shebei.ReplyData;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class SendClient {

    /**
     * Single instance handed out by newInstance; the constructor is private.
     */
    static SendClient api = null;

    /**
     * Shared by every request and created once, by the first newInstance call, from that call's
     * context.
     */
    static RequestQueue mRequestQueue = null;

    int PASSWORD_ERROE = 3;

    static String JSESSIONID = "";

    /**
     * One progress dialog shared by all getData calls; endRequest dismisses it.
     */
    static ProgressDialog pd;

    /**
     * Set by setkey and used for the dialog and for SpUtils lookups; it stays null until setkey
     * runs.
     */
    static Activity mActivity;

    /**
     * Sent as the whole header set of every getData request.
     */
    static Map<String, String> JSESSIONMap = new HashMap<String, String>();

    String cookieFromResponse = "";

    private SendClient() {

    }

    public static SendClient newInstance(Context context) {

        if (api == null) {
            api = new SendClient();
        }

        // Later calls reuse the existing queue and ignore their context.
        if (mRequestQueue == null) {

            // httpclient
            DefaultHttpClient httpClient = new DefaultHttpClient();

            ClientConnectionManager mgr = httpClient.getConnectionManager();
            HttpParams params = httpClient.getParams();
            // A second client is built over a ThreadSafeClientConnManager that reuses the first
            // client's parameters and scheme registry, so Volley's network threads can share one
            // client.
            DefaultHttpClient mClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
                    params, mgr.getSchemeRegistry()), params);

            HttpClientStack stack = new HttpClientStack(mClient);

            mRequestQueue = Volley.newRequestQueue(context, stack);
            mRequestQueue.start();

        }
        return api;
    }

    public static void setkey(Activity activity) {
        mActivity = activity;
    }

    /**
     * Target for the background login started from getData's error listener; it ignores every
     * message, so that login's results reach no caller.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Posts StrMap to URLUtils.SendData and reports to handler: what=1 when the reply status is 1
     * or 3, what=6 for any other status or a network error, and nothing at all for a null or empty
     * reply.
     */
    public void sendData(final Handler handler, final Map<String, String> StrMap) {
        StringRequest request = new StringRequest(Request.Method.POST, URLUtils.SendData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("====recv:", response);
                        if (response == null || "".equals(response)) {
                            return;
                        }
                        ReplyData replyBean = new Gson().fromJson(response,
                                ReplyData.class);
                        if (replyBean.getReply().getStatus() == 1) {
                            handler.sendEmptyMessage(1);
                        } else if (replyBean.getReply().getStatus() == 3) {
                            handler.sendEmptyMessage(1);
                        } else if (replyBean.getReply().getStatus() == 0) {
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.d("error", error.getMessage() + "  ");
                handler.sendEmptyMessage(6);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return StrMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<String, String>();
                // Every data post carries the fixed User-Agent value "002".
                headerMap.put("User-Agent", "002");
                return headerMap;
            }
        };
        mRequestQueue.add(request);
        mRequestQueue.start();
    }

    boolean showDialog;
    int times = 0;

    /**
     * Code 1 posts what=1 with the ResponseMsg re-serialized as JSON. Code 2 posts what=2 with its
     * message. Any other code posts what=code with its message. The times counter is an instance
     * field shared by every call, and it is reset when a call gets its final reply or an error.
     */
    public void getData(final String url, final Handler handler, final Map<String, String> StrMap, Map<String, String> HeaderMap, boolean showDialg) {
        Log.d("tag", url + StrMap.toString());

        this.showDialog = showDialg;
        // Utils.isNotShowDialog can veto the dialog even when the caller asks for one.
        if (Utils.isNotShowDialog(mActivity)) {
            showDialog = false;
        }
        // A dialog already showing from another call is reused, not stacked.
        if (showDialog && (pd == null || !pd.isShowing())) {
            pd = ProgressDialog.show(mActivity, null, "数据加载中...");

        }

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A reply ApiClient.envelope cannot unwrap counts as a failure: the dialog
                        // closes, the retry counter resets and what=6 is posted.
                        ResponseMessage message = ApiClient.envelope(response);
                        if (message == null) {
                            endRequest();
                            handler.sendEmptyMessage(6);
                            return;
                        }

                        ResponseMsg resMsg = message.getResponseMsg();
                        String json = new Gson().toJson(resMsg);
                        int code = resMsg.getCode();
                        Message msg = Message.obtain();
                        Log.e("getData times", times + "");
                        // Replies with code 4 trigger a re-login while times is 0, 1 or 2; a
                        // fourth code-4 reply in a row falls through to the last branch and posts
                        // what=4. The dialog stays open during a retry.
                        if (code == 4 && times < 3) {
                            times++;
                            // Empty credentials make login use the saved ones; on success login
                            // re-sends to the same url with the same StrMap, without a dialog.
                            login(handler, "", "", url, StrMap);
                        } else if (code == 1) {
                            endRequest();
                            Log.d("getData1", json);
                            msg.obj = json;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else if (code == 2) {
                            endRequest();
                            msg.obj = resMsg.getMsg();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            endRequest();
                            Log.e("getData error code", code + response);
                            msg.obj = resMsg.getMsg();
                            msg.what = code;
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                endRequest();

                // Starts a fresh login with the saved credentials and no StrMap, so no request is
                // repeated and its replies go to the ignoring handlers; the caller still gets
                // what=6 at once.
                login(handlers, SpUtils.getInstance(mActivity).getUserName(), SpUtils.getInstance(mActivity).getPassWord(), URLUtils.LOGINURL, null);
                handler.sendEmptyMessage(6);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return StrMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's default headers are only logged; JSESSIONMap is what gets sent.
                LogUtil.e("headerMap", super.getHeaders() + "");
                return JSESSIONMap;
            }
        };
        mRequestQueue.add(request);
        mRequestQueue.start();
    }

    /** Ends a request: closes its dialog and resets the re-login counter. */
    private void endRequest() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        times = 0;
    }

    public boolean hasUserInfo() {
        // True when both the saved user name and password differ from SpUtils.ERROR.
        if (!SpUtils.getInstance(mActivity).getUserName().equals(SpUtils.ERROR) && !SpUtils.getInstance(mActivity).getPassWord().equals(SpUtils.ERROR)) {
            return true;
        }
        return false;
    }

    /**
     * 保存用户信息
     *
     * @param user_name
     * @param password
     */
    public void saveUserInfo(String user_name, String password) {
        // Overwrites any saved pair, unlike login, which saves only when no user name is stored.
        SpUtils.getInstance(mActivity).saveUserName(user_name);
        SpUtils.getInstance(mActivity).savePassWord(password);
    }

    /**
     * With StrMap null this is a plain login. Success posts what=1 with the JSON, and the
     * credentials are saved only if no user name is stored yet. With StrMap non-null this is a
     * re-login for getData: success re-sends the request to url without a dialog, and a failure
     * closes the dialog. Code -1 always posts what=9, code 2 posts what=2 and any other code posts
     * what=code. A network error posts 6 only when StrMap is non-null.
     */
    public void login(final Handler handler, final String user_name, final String password, final String url, final Map<String, String> StrMap) {

        StringRequest request = new StringRequest(Request.Method.POST, URLUtils.LOGINURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ResponseMessage message = ApiClient.envelope(response);
                        // In plain-login mode an unreadable reply is dropped without any message.
                        if (message == null) {
                            if (StrMap != null) {
                                endRequest();
                                handler.sendEmptyMessage(6);
                            }
                            return;
                        }
                        ResponseMsg resMsg = message.getResponseMsg();
                        // The ResponseMsg is serialized back to JSON and read again as LoginInfo
                        // to get the code; the same JSON is what a plain login posts with what=1.
                        String json = new Gson().toJson(resMsg);
                        LoginInfo loginInfo = new Gson().fromJson(json,
                                LoginInfo.class);
                        int code = loginInfo.getCode();
                        Message msg = Message.obtain();
                        // In re-login mode any code other than 1 closes getData's dialog and
                        // resets its retry counter before the message below is posted; code 1
                        // leaves both for the repeated request.
                        if (code != 1 && StrMap != null) {
                            endRequest();
                        }
                        if (code == 1) {
                            if (StrMap == null) {
                                msg.obj = json;
                                // The passed credentials are saved only when SpUtils reports no
                                // stored user name, so an existing saved account is not replaced
                                // here.
                                if (SpUtils.getInstance(mActivity).getUserName().equals(SpUtils.ERROR)) {
                                    SpUtils.getInstance(mActivity).saveUserName(user_name);
                                    SpUtils.getInstance(mActivity).savePassWord(password);
                                }
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else {
                                Log.i("login+getData", "map");
                                // Re-sent without a dialog and without HeaderMap; times is not
                                // reset here, so further code-4 replies still count toward the
                                // limit of three re-logins.
                                SendClient.this.getData(url, handler, StrMap, null,
                                        false);
                            }
                        } else if (code == -1) {
                            msg.what = 9;
                            msg.obj = resMsg.getMsg();
                            handler.sendMessage(msg);
                        } else if (code == 2) {
                            msg.what = 2;
                            msg.obj = resMsg.getMsg();
                            handler.sendMessage(msg);
                        } else {
                            msg.what = code;
                            msg.obj = resMsg.getMsg();
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A plain login that hits a network error posts nothing.
                if (StrMap != null) {
                    endRequest();
                    handler.sendEmptyMessage(6);
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // If either argument is empty, both saved values are sent instead; getData's
                // re-login passes "" and "" to reuse the saved account.
                if (user_name.equals("") || password.equals("")) {
                    map.put(URLUtils.USERNAME, SpUtils.getInstance(mActivity).getUserName());
                    map.put(URLUtils.PASSWORD, SpUtils.getInstance(mActivity).getPassWord());
                } else {
                    map.put(URLUtils.USERNAME, user_name);
                    map.put(URLUtils.PASSWORD, password);
                }
                Log.e("Tag", url + " " + user_name);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                LogUtil.e("headerMap", super.getHeaders() + "");
                // Login requests use Volley's default headers, not JSESSIONMap.
                return super.getHeaders();
            }

        };
        mRequestQueue.add(request);
        mRequestQueue.start();
    }
}
