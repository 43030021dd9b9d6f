/*
 * Sends form POST requests through one shared Volley queue and reports each outcome to a caller's
 * Handler as a Message. The queue runs on an Apache HttpClient, so the client's cookie store keeps
 * the login session across requests. getData and getDatatwo post form fields with the shared
 * headers, decode a body that may be gzipped through getRealString, read the JSON envelope and
 * turn its code into msg.what. A reply with code 4 makes login sign in again with the stored
 * credentials, save the session cookie and replay the original request; the times counter allows
 * at most three such retries. All state is static and shared, so newInstance must run before any
 * request, and setkey must run before any call that shows a dialog or reads preferences.
 */
package com.dornenex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dornenex.bean.LoginInfo;
import com.dornenex.bean.ResponseMessage;
import com.dornenex.bean.ResponseMsg;
import com.dornenex.bean.UserBean;
import com.dornenex.dao.offline.Pathes;
import com.dornenex.photo.FormImage;
import com.dornenex.photo.PostUploadRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ApiClient {


	/**
	 * The single instance, created by the first newInstance call.
	 */
	static ApiClient api = null;
	/**
	 * One queue serves every request; it is built once and then reused.
	 */
	static RequestQueue mRequestQueue = null;
	/**
	 * Only the context from the first newInstance call is kept.
	 */
	static Context mContext = null;
	/**
	 * The client behind the queue; login reads its cookie store after a successful sign-in.
	 */
	static DefaultHttpClient defaultHttpClient;
	static String JSESSIONID = "";
	/**
	 * Headers sent with every data and login request; each newInstance call writes the same two
	 * keys again, so the entries are replaced rather than added.
	 */
	static Map<String, String> map = new HashMap<String, String>();
	/**
	 * One progress dialog shared by all requests, so whichever request ends first dismisses it.
	 */
	static ProgressDialog pd;
	/**
	 * Set by setkey; it owns the progress dialog and is the context for SpUtils and YunUtils.
	 */
	static Activity mActivity;
	boolean be;
	int PASSWORD_ERROE = 3;
	String cookieFromResponse = "";
	/**
	 * Re-login attempts in the current chain, shared by every request in flight; endRequest sets
	 * it back to 0.
	 */
	int times = 0;
	/**
	 * Only the first quit call removes the user, because nothing shown sets this back to true.
	 */
	boolean isStartLogin = true;

	private ApiClient() {
	}

	/**
	 * The client is built a second time with a ThreadSafeClientConnManager that reuses the first
	 * client's scheme registry and params, because the queue's worker threads share one client.
	 */
	public static ApiClient newInstance(Context context) {
		map.put("User-Agent", "lefuAppO (" + Build.MODEL + " ; Android " + Build.VERSION.RELEASE + ")");
		map.put("Accept-Encoding", "gzip, deflate");
		if (api == null) {
			api = new ApiClient();
			mContext = context;
		}
		if (mRequestQueue == null) {
			defaultHttpClient = new DefaultHttpClient();
			ClientConnectionManager mgr = defaultHttpClient.getConnectionManager();
			HttpParams params = defaultHttpClient.getParams();
			defaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
			HttpClientStack httpClientStack = new HttpClientStack(defaultHttpClient);
			mRequestQueue = Volley.newRequestQueue(context, httpClientStack);
			mRequestQueue.start();
		}
		return api;
	}

	/**
	 * Must be called with the current activity before requests that show a dialog, log in or reach
	 * the error path.
	 */
	public static void setkey(Activity activity) {
		mActivity = activity;
	}

	public void quit() {
		if (isStartLogin) {
			YunUtils.removeuser(mActivity);
			isStartLogin = false;
		}
	}

	/**
	 * Posts StrMap as form fields (it must not be null, since it is logged at once). msg.what is 1
	 * with the whole ResponseMsg as JSON, or the server's message for codes 2 to 29, or the JSON
	 * again for codes 30 and up, or 6 on a network failure or a body that is not the envelope. For
	 * example, three code-4 replies in a row raise times to 1, 2 and 3; a fourth falls through to
	 * the code-below-30 branch and reaches the handler as what 4.
	 */
	public void getData(final String url, final Handler handler, final Map<String, String> StrMap, final Map<String, String> HeaderMap, boolean showDialog) {
		Log.e("getdata", url + StrMap.toString());
		this.be = showDialog;

		// A dialog is shown only when none is showing; any exception from show is swallowed and
		// the request is still sent.
		if (be && (pd == null || !pd.isShowing())) {
			try {
				pd = ProgressDialog.show(mActivity, null, "数据加载中...");
				pd.setCancelable(true);
			} catch (Exception e) {
			}
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("resp", response);
				ResponseMessage resbody = envelope(response);
				if (resbody == null) {
					endRequest();
					handler.sendEmptyMessage(6);
					return;
				}
				ResponseMsg responseMsg = resbody.getResponseMsg();
				String data = new Gson().toJson(responseMsg);
				int code = responseMsg.getCode();
				Message msg = Message.obtain();
				// A re-login does not call endRequest, so the dialog stays up and times keeps
				// counting until the replayed request ends.
				if (code == 4 && times < 3) {
					times += 1;
					login(handler, "", "", url, StrMap);
				} else if (code == 1) {
					endRequest();
					msg.obj = data;
					msg.what = 1;
					handler.sendMessage(msg);
				} else if (code == 2) {

					endRequest();
					msg.obj = responseMsg.getMsg();
					msg.what = 2;
					LogUtil.e("resp", msg.what + " " + msg.obj + " " + response);
					handler.sendMessage(msg);
				} else if (code < 30) {
					endRequest();
					msg.obj = responseMsg.getMsg();
					msg.what = code;
					handler.sendMessage(msg);
				} else {
					endRequest();
					Log.e("getData code", code + response);
					msg.obj = data;
					msg.what = code;
					handler.sendMessage(msg);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// When isNotShowDialog is false for the activity, missProcess is also called and
				// the synchronization flag is cleared.
				endRequest();
				if (!Utils.isNotShowDialog(mActivity)) {
					Utils.missProcess(mActivity);
					SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
				}

				LogUtil.e("receiveError", error.getMessage() + " " + error.getStackTrace());
				handler.sendEmptyMessage(6);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return StrMap;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return map;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				LogUtil.d("resp", response.data.length + "");
				String result = getRealString(response.data);
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// A 500 s timeout and one retry. Volley adds timeout × multiplier before retrying, so the
		// retry waits 500000 + 500000 = 1000000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		// No start() here: the queue runs since newInstance, and start() stops it first, which
		// cuts off the requests still waiting for a connection (they end in network error 6).
		mRequestQueue.add(stringRequest);
	}

	/**
	 * Reads the first two bytes as a big-endian value; & binds tighter than |, so 0x1f, 0x8b gives
	 * 0x1f00 | 0x8b = 0x1f8b.
	 */
	private int getShort(byte[] data) {
		return (data[0] << 8) | data[1] & 0xff;
	}

	/** Ends a request: closes its dialog and resets the re-login counter. */
	private void endRequest() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Resetting here gives each finished request a fresh allowance of three re-logins.
		times = 0;
	}

	/** The reply's envelope, or null when the body is empty or not the JSON envelope. */
	public static ResponseMessage envelope(String response) {
		try {
			// Gson returns null for an empty body, hence the null check as well as the catch.
			ResponseMessage message = new Gson().fromJson(response, ResponseMessage.class);
			return message == null || message.getResponseMsg() == null ? null : message;
		} catch (JsonSyntaxException e) {
			Log.e("envelope", response + "");
			return null;
		}
	}

	/**
	 * Reads data[0] and data[1], so the body must have at least two bytes.
	 */
	private String getRealString(byte[] data) {
		byte[] bs = { data[0], data[1] };
		boolean isGzip = false;
		// gzip magic number 0x1f8b
		if (getShort(bs) == 0x1f8b) {
			isGzip = true;
		}

		StringBuilder builder = new StringBuilder();
		try {
			ByteArrayInputStream byte_in = new ByteArrayInputStream(data);
			InputStream stream = byte_in;
			if (isGzip) {
				GZIPInputStream gzip_in = new GZIPInputStream(byte_in);
				stream = gzip_in;
			}

			// Lines are appended without separators, so newlines in the body are dropped. On an
			// exception, whatever text was read so far is returned.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream), 4096);
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * True when neither the stored name nor the stored password equals the SpUtils.ERROR marker.
	 */
	public boolean hasUserInfo() {
		return (!SpUtils.getInstance(mActivity).getUserName().equals(SpUtils.ERROR) && !SpUtils.getInstance(mActivity).getPassWord().equals(SpUtils.ERROR));
	}

	public void saveUserInfo(String user_name, String password) {
		SpUtils.getInstance(mActivity).saveUserName(user_name);
		SpUtils.getInstance(mActivity).savePassWord(password);
	}

	/**
	 * Works in two modes. With explicit credentials and a null StrMap, it reports 1 with the data,
	 * 9 for code -1, and otherwise the server's code and message. With empty credentials and a
	 * non-null StrMap, it signs in with the stored credentials and replays url. In that second
	 * mode, failures end the request and errors send 6.
	 */
	public void login(final Handler handler, final String user_name, final String password, final String url, final Map<String, String> StrMap) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URLUtils.LOGINURL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("loginResp", response);
				ResponseMessage resbody = envelope(response);
				if (resbody == null) {
					if (StrMap != null) {
						endRequest();
						handler.sendEmptyMessage(6);
					}
					return;
				}
				ResponseMsg responseMsg = resbody.getResponseMsg();
				String data = new Gson().toJson(responseMsg);
				LoginInfo loginInfo = new Gson().fromJson(data, LoginInfo.class);
				int code = loginInfo.getCode();
				Message msg = Message.obtain();
				// The request is ended only in replay mode; a manual login leaves the shared
				// dialog and counter alone.
				if (code != 1 && StrMap != null) {
					endRequest();
				}
				if (code == 1) {
					// Takes the first cookie in the store (at least one must exist) and saves it
					// as name=value;domain=d. For example, name S, value v and domain d become
					// S=v;domain=d.
					CookieStore cookieStore = defaultHttpClient.getCookieStore();
					List<Cookie> cookies = cookieStore.getCookies();
					Cookie cookie = cookies.get(0);
					String mCookies = cookie.getName() + "=" + cookie.getValue() + ";domain=" + cookie.getDomain();
					SpUtils.getInstance(mActivity).saveSessionID(mCookies);
					if (StrMap == null) {
						msg.obj = data;
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Log.i("login+getData", "map");

						try {
							JSONObject jsonObject = new JSONObject(data);
							UserBean user = JsonUtil.jsonToBean(jsonObject.optString("data"), UserBean.class);

							// Only a user whose typeList is "200" gets the request replayed; any
							// other user is signed out through quit.
							if ("200".equals(user.getTypeList())) {
								// Replays with showDialog false, so no second dialog appears; any
								// dialog already open stays until the replay ends.
								getData(url, handler, StrMap, null, false);
							} else {
								quit();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else if (code == -1) {
					// An empty user_name means a re-login with stored credentials, which signs the
					// user out; a manual login reports what 9 instead.
					if ("".equals(user_name)) {
						quit();
					} else {
						msg.what = 9;
						msg.obj = responseMsg.getMsg();
						handler.sendMessage(msg);
					}
				} else if (code == 2) {
					msg.what = 2;
					msg.obj = responseMsg.getMsg();
					handler.sendMessage(msg);
				} else {
					msg.what = code;
					msg.obj = responseMsg.getMsg();
					handler.sendMessage(msg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors during a manual login are not reported to the handler.
				if (StrMap != null) {
					endRequest();
					handler.sendEmptyMessage(6);

				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// This local map hides the header field only inside getParams; getHeaders below
				// still returns the shared headers.
				Map<String, String> map = new HashMap<String, String>();
				// Explicit credentials are used only when both are non-empty; otherwise the stored
				// ones are sent. typeList is always "6".
				if (!user_name.equals("") && !password.equals("")) {
					map.put(URLUtils.USERNAME, user_name);
					map.put(URLUtils.PASSWORD, password);
					map.put("typeList", "6");
				} else {
					map.put(URLUtils.USERNAME, SpUtils.getInstance(mActivity).getUserName());
					map.put(URLUtils.PASSWORD, SpUtils.getInstance(mActivity).getPassWord());
					map.put("typeList", "6");
				}
				Log.e("Tag", url + " " + user_name);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return map;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String result = getRealString(response.data);
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
		mRequestQueue.add(stringRequest);
	}

	/**
	 * Width and height of 0 load the bitmap at full size in RGB_565; on an error the view is left
	 * as it was.
	 */
	public void getImgData(String url, final ImageView img) {
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				img.setImageBitmap(response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mRequestQueue.add(imageRequest);

	}

	/**
	 * Works like getData, with these differences: on success arg is copied into msg.arg1, and
	 * every code other than 1, 2 and the code-4 retry sends the server's message. Volley's default
	 * retry policy applies, ProgressDialog.show makes the dialog non-cancelable, and the error
	 * path does not call missProcess.
	 */
	public void getDatatwo(final String url, final Handler handler, final Map<String, String> StrMap, final Map<String, String> HeaderMap, boolean showDialog, final int arg) {
		Log.d("tag", url + StrMap.toString());
		this.be = showDialog;
		if (be && (pd == null || !pd.isShowing())) {
			try {
				pd = ProgressDialog.show(mActivity, null, "数据加载中...");
				LogUtil.i("pd", "show");
			} catch (Exception e) {
			}
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("yuanshijson:", response);
				ResponseMessage resbody = envelope(response);
				if (resbody == null) {
					endRequest();
					handler.sendEmptyMessage(6);
					return;
				}
				ResponseMsg responseMsg = resbody.getResponseMsg();
				String data = new Gson().toJson(responseMsg);
				int code = responseMsg.getCode();
				Message msg = Message.obtain();
				LogUtil.e("getData times", code + response);
				if (code == 4 && times < 3) {
					times += 1;
					login(handler, "", "", url, StrMap);
				} else if (code == 1) {
					endRequest();
					Log.d("getData1", data);
					msg.obj = data;
					msg.what = 1;
					msg.arg1 = arg;
					handler.sendMessage(msg);
				} else if (code == 2) {
					endRequest();
					msg.obj = responseMsg.getMsg();
					msg.what = 2;
					LogUtil.e("msg", msg.what + " " + msg.obj);
					handler.sendMessage(msg);
				} else {
					endRequest();
					Log.e("getData error code", code + response);
					msg.obj = responseMsg.getMsg();
					msg.what = code;
					handler.sendMessage(msg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				endRequest();
				LogUtil.e("error", error.getMessage() + " ");
				error.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return StrMap;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return map;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return super.getBody();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String result = getRealString(response.data);
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		mRequestQueue.add(stringRequest);

	}

	/**
	 * Wraps each path in a FormImage and uploads them all in one request. msg.what is the server's
	 * code, with obj holding the JSON of the data on 1 and the message otherwise; a network error
	 * sends 6. It does not touch the dialog or the times counter.
	 */
	public void syncImg(List<Pathes> pathes, final Handler handler) {
		List<FormImage> listItem = new ArrayList<>();
		for (int i = 0; i < pathes.size(); i++) {
			FormImage formImage = new FormImage(pathes.get(i));
			listItem.add(formImage);
		}
		PostUploadRequest uploadRequest = new PostUploadRequest(URLUtils.Upload_Nurse_Img, listItem, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(6);
			}

		}, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.e("imgResp", "---------------------------" + response);
				ResponseMessage resbody = new Gson().fromJson(response, ResponseMessage.class);
				ResponseMsg msg1 = resbody.getResponseMsg();
				int code = msg1.getCode();
				Message msg = Message.obtain();
				msg.what = code;
				if (code == 1) {
					msg.obj = new Gson().toJson(msg1.getData());
				} else {
					msg.obj = msg1.getMsg();
				}
				handler.sendMessage(msg);
			}
		});

		mRequestQueue.add(uploadRequest);

	}

}
