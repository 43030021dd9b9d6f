/*
 * Hosts the four bottom tabs and starts the logged-in session. onCreate sets up crash reporting
 * and the ApiClient, then builds the fragment list that FragmentTabAdapter binds to the tabs_rg
 * group and the tab_content container. If Utils.isLogin succeeds it starts a DownLoadUtils
 * download; otherwise it opens LoginActivity and finishes. The handler parses a help-info JSON
 * reply and saves the list through HelpInfoManager. The back key goes through a two-press exit
 * check.
 */
package com.dornenex.cylalia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.HelpInfoManager;
import com.dornenex.fragment.AttentionFragment2;
import com.dornenex.fragment.EmptyFragment;
import com.dornenex.fragment.IndexFragment;
import com.dornenex.fragment.MyFragment;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DeleteAllActivity;
import com.dornenex.utils.DownLoadUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
	/**
	 * The order of this list is the order handed to FragmentTabAdapter, and the first radio child
	 * gets the bottom_textcolor.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public String hello = "hello ";
	ApiClient client = null;
	private RadioButton  radio_share2;
	/**
	 * Gson type token for ArrayList<HelpInfo>, needed because a generic list type cannot be given
	 * as a plain class.
	 */
	Type type = new TypeToken<ArrayList<HelpInfo>>() {
	}.getType();
	 private RadioGroup rgs;
	 BodyDataDao bodyDataDao;

	// 解析帮助信息并保存
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.e("json", "" + msg.obj);
			JSONObject jsonObj = null;
			try {
				// msg.obj is joined to "" so a null obj becomes the text "null"; that fails to
				// parse, the exception is only printed, and nothing is saved.
				jsonObj = new JSONObject("" + msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObj != null) {
				// Only the list under the reply's data field is converted, and it is passed whole
				// to saveHelpInfo.
				ArrayList<HelpInfo> infos = JsonUtil.jsonToList(jsonObj.optString("data"), type);
				HelpInfoManager manager = HelpInfoManager.getInstance(getApplicationContext());
				LogUtil.e("type", infos.size() + "");
				manager.saveHelpInfo(infos);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		CrashReport.initCrashReport(getApplicationContext(),"900009276",false);
		ApiClient.setkey(this);
		client = ApiClient.newInstance(this.getApplicationContext());
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		radio_share2 = (RadioButton) findViewById(R.id.radio_share2);

		Utils.systemBarColor(this, 1);
		if (savedInstanceState != null) {
			LogUtil.i("tag", "savedInstanceState不为null");
		} else {
			LogUtil.i("tag", "savedInstanceState为null");
		}

		fragments.add(new IndexFragment());
        fragments.add(new AttentionFragment2());
		fragments.add(new EmptyFragment());
		fragments.add(new MyFragment());

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		RadioButton rbone = (RadioButton) rgs.getChildAt(0);
		rbone.setTextColor(getResources().getColor(R.color.bottom_textcolor));
		new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);

		radio_share2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addold runs on its own thread, so the tab click does not wait on the database
				// work.
				new Thread(){
					public void run() {
						bodyDataDao.addold();
					};
				}.start();

			}
		});

		new NetWorkUtils();
		// When not logged in, LoginActivity is started and this activity is finished, but the
		// remaining lines of onCreate still run.
		if (Utils.isLogin(this)) {// 如果已经登录,下载数据
			DownLoadUtils downLoadUtils = new DownLoadUtils(this);
			downLoadUtils.download(false);
		} else {// 没有登录，退出到登陆界面
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		bodyDataDao = BodyDataDao.getInstance(this);
		OldPeopleUtils.getInstance().initoldpeople(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super.onKeyDown is not called, so the default back handling is skipped
		// and exit() decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Time of the last back press that showed the prompt; starting at 0 means the first press
	 * always shows it.
	 */
	private long exitTime = 0;

	public void exit() {
		// Example: a back press at t=10000 ms shows the toast and stores 10000. A second press at
		// 11500 is within 2000 ms and closes all activities through DeleteAllActivity. A press at
		// 12500 would show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
			Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			DeleteAllActivity.getInstance().exit();
		}
	}

	@Override
	public void setView() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the current tab position, read from SpUtils, is written to the bundle.
		outState.putString(ConstantUtils.CURRENT_FRAGMENT_POS,SpUtils.getNameValue(this, ConstantUtils.CURRENT_FRAGMENT_POS));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
