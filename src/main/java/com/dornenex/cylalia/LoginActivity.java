/*
 * Signs a user in with a name and password and, on success, stores the returned user profile and
 * opens MainActivity. setView builds the window and the ApiClient, initView binds the widgets, and
 * setListener wires the login button. The button passes the shared handler to apiClient.login, and
 * that handler's handleMessage closes the progress dialog and branches on msg.what. When what is
 * 1, the message carries the JSON reply: its data field becomes a UserBean, and typeList decides
 * between refusing and logging in. If the agency id differs from the one saved by the previous
 * login, local data is wiped before saveuser stores the new user.
 */
package com.dornenex.cylalia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.bean.UserBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText edit_name, edit_pwd;
	private String logname, pwd;
	private Button btn_login;
	private TextView tv_version;
	private ApiClient apiClient;
	private UserBean userBean;
	ProgressDialog pd;
	private TableRow left_selcet;
	private String jumptag;

	/**
	 * Wipes the offline body data table and all SpUtils preferences, so a user from a different
	 * agency starts with empty local data.
	 */
	public void clear(){
		BodyDataDao.getInstance(getApplicationContext()).deleteTable();
		SpUtils.getInstance(getApplicationContext()).clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		setMid("登录");
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		apiClient = ApiClient.newInstance(this);
		ApiClient.setkey(this);
	}



	public void initView() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("ver: "+Utils.getVersion(mActivity));//版本号
		left_selcet = (TableRow) findViewById(R.id.left_selcet);
		// The left header row is hidden, so the login screen shows no back entry.
		left_selcet.setVisibility(View.GONE);
	}

	public void setListener() {
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network, no request is sent; message 9 falls into the handler's else
				// branch, which checks the network again and shows the connection toast.
				if (Utils.hasNetwork(mActivity)) {
					logname = edit_name.getText().toString();
					pwd = edit_pwd.getText().toString();

					// If the name or the password is empty, a toast asks the user to fill them in
					// and no request is made.
					if (!"".equals(logname) && logname != null&& !"".equals(pwd) && pwd != null) {
						pd = ProgressDialog.show(mActivity, null, "登录中...");
						// Cancelling the dialog drops messages 200 and 1 that are already queued,
						// so a reply that has arrived but is not yet handled is not acted on; a
						// reply posted after the cancel is still handled.
						pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								handler.removeMessages(200);
								handler.removeMessages(1);
							}
						});
						pd.setCancelable(true);
						apiClient.login(handler, logname, pwd,
								URLUtils.LOGINURL, null);
					} else {
						ToastUtils.show(mActivity, "请正确填写用户名或密码");
					}
				} else {
					handler.sendEmptyMessage(9);
				}

			}
		});
	}

	/**
	 * Saves the typed credentials and the user's fields under ConstantUtils keys, plus the whole
	 * bean as JSON under USER. The user id is stored under both STAFF_ID and USER_ID. The agency
	 * id also goes into the copy slot that the next login compares against.
	 */
	public void saveuser(UserBean userBean) {
		SpUtils.getInstance(mActivity).saveUserName(logname);
		SpUtils.getInstance(mActivity).savePassWord(pwd);
		SpUtils.setNameValue(mActivity, ConstantUtils.ANGENCY_ID,
				userBean.getAgency_id());
		SpUtils.setNameValue(mActivity, ConstantUtils.USER_NAME,
				userBean.getUser_name());
		SpUtils.setNameValue(mActivity, ConstantUtils.STAFF_ID,
				userBean.getUser_id());
		SpUtils.setNameValue(mActivity, ConstantUtils.USER_ID,
				userBean.getUser_id());
		SpUtils.setNameValue(mActivity, ConstantUtils.USER_TYPE,
				userBean.getUser_type());
		SpUtils.setNameValue(mActivity, "create_dt", userBean.getCreate_dt());
		SpUtils.setNameValue(mActivity, ConstantUtils.USER,new Gson().toJson(userBean));//保存userbean
		LogUtil.i("user---",new Gson().toJson(userBean));
		SpUtils.getInstance(mActivity).saveAGENCY_ID_COPY(userBean.getAgency_id());
	}

	// 密码登录结果处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, whether success or failure.
			if (pd != null) {
				pd.dismiss();
			}
			if (msg.what == 1) {// 登录成功
				String json = (String) msg.obj;
				System.out.println("json:" +json);
				JSONObject jObject;
				try {
					jObject = new JSONObject(json);
					userBean = JsonUtil.jsonToBean(jObject.optString("data"),
							UserBean.class);
					// A typeList of "1" refuses a non-agency user with a toast and stays on this
					// screen; "200" logs in; any other value does nothing beyond closing the
					// dialog.
					if ("1".equals(userBean.getTypeList())) {// 不是机构用户
						Toast.makeText(mActivity, "非机构用户，无权限登录", Toast.LENGTH_LONG).show();
					} else if ("200".equals(userBean.getTypeList())) {// 是机构用户
						LogUtil.e("getAgency_id",userBean.getAgency_id()+" "+SpUtils.getInstance(getApplicationContext()).getAGENCY_ID_COPY());
						// Example: the previous login saved agency A and this one returns B, so
						// clear() runs before saveuser; when the agency is the same, the existing
						// local data is kept.
						if (!userBean.getAgency_id().equals(SpUtils.getInstance(getApplicationContext()).getAGENCY_ID_COPY())){
							clear();
						}
						saveuser(userBean);
						Utils.hidekeyboard(mActivity, edit_pwd);
						// finish() only marks this activity for closing, so the toast and
						// startActivity after it still run.
						finish();
						ToastUtils.show(mActivity, "登录成功");
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(mActivity, "登录失败，请重试");
				}
			} else {
				// Any message other than 1, including 9 from the click handler, lands here; the
				// network check picks between a connection toast and a wrong-credentials toast.
				if (!Utils.hasNetwork(mActivity)) {// 网络连接失败
					ToastUtils.show(mActivity, "请检查网络连接");
				} else {
					ToastUtils.show(mActivity, "用户名或密码错误");
				}
			}
		}
	};
}
