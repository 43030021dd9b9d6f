/*
 * Shows the account settings screen: a version label, the organization name read from stored
 * preferences, and a list of eight action entries, each carrying its own behavior in a handleMsg
 * override. onCreateView builds the entries through initView and hands them to SettingAdapter.
 * onAttach must run first, because the host activity it stores is used for the lookups, the
 * adapter and every action. The actions range from opening other screens to cleardata, which wipes
 * local state and sends the user back to login.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.SettingAdapter;
import com.dornenex.bean.OrgInfo;
import com.dornenex.bean.SettingData;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.index.EditPasswordActivity;
import com.dornenex.index.MySettingActivity;
import com.dornenex.index.NetworkSettingActivity;
import com.dornenex.index.UderlineWebviewActivity;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DownLoadUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.YunUtils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment {
	
	ListView settingLv;
    View view;
    TextView tv_orgname;
    TextView tv_version;
	/**
	 * Host activity captured in onAttach; the version label, organization lookup, adapter and
	 * every entry's action use it.
	 */
	Activity mActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	@Override
	public void onResume() {
		super.onResume();
        LogUtil.i("tag", "2onresume");
		// Records "2" as the current tab position in preferences each time this screen becomes
		// visible again.
		SpUtils.setNameValue(getActivity(), ConstantUtils.CURRENT_FRAGMENT_POS,"2");
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.fragment_my, null);
    	settingLv = (ListView) view.findViewById(R.id.setting_lv);
        tv_orgname = (TextView) view.findViewById(R.id.tv_orgname);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_version.setText("ver: "+ Utils.getVersion(mActivity));
        // Two preference reads are chained. The stored agency ID is joined with AGENCY_INFO to
        // form the key of that agency's saved data, which passes through Utils.getdataJson before
        // being mapped to OrgInfo.
        OrgInfo orgInfo = JsonUtil.jsonToBean(Utils.getdataJson(SpUtils.getNameValue(mActivity,  SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)+ConstantUtils.AGENCY_INFO)), OrgInfo.class);
        tv_orgname.setText(orgInfo.getAgency_name());
        List<SettingData> datas = new ArrayList<SettingData>();
        initView(datas);
        SettingAdapter adapter = new SettingAdapter(datas,mActivity);
        LogUtil.e("setting",settingLv+"");
        settingLv.setAdapter(adapter);
        return view;
    }
    /**
     * Fills datas in place. The order of the add calls at the end is the order of the entries, and
     * each anonymous SettingData subclass supplies its action in handleMsg.
     */
    private void initView(List<SettingData> datas) {
    	SettingData acountset = new SettingData(R.drawable.center_setting,"账户设置") {

			@Override
			public void handleMsg() {
				startActivity(new Intent(getActivity(),MySettingActivity.class));
			}
    		
		};
		SettingData editPassword = new SettingData(R.drawable.edit_password,"修改密码") {

			@Override
			public void handleMsg() {
				startActivity(new Intent(getActivity(),EditPasswordActivity.class));
			}
    		
		};
		SettingData networkSetting = new SettingData(R.drawable.sync_preriod,"同步设置") {

			@Override
			public void handleMsg() {
				startActivity(new Intent(getActivity(),NetworkSettingActivity.class));
			}
		};
		SettingData clear = new SettingData(R.drawable.clear,"清除数据") {

			@Override
			public void handleMsg() {
				cleardata();
			}
		};
		SettingData upgrade = new SettingData(R.drawable.setting_new,"检查更新") {

			@Override
			public void handleMsg() {
				new DownLoadUtils(mActivity).download(true);
			}
		};
		SettingData aboutYun = new SettingData(R.drawable.center_about,"关于云平台") {

			@Override
			public void handleMsg() {
				// Without a connection the about page is not opened; a toast is shown and the
				// handler returns early.
				if(!Utils.hasNetwork(mActivity)){
					ToastUtils.show(mActivity, "无网络连接");
					return;
				}
				Intent intent = new Intent(getActivity(),UderlineWebviewActivity.class);
				intent.putExtra("html_url", URLUtils.ABOUTYUN_URL);
				startActivity(intent);
			}
		};
		SettingData share = new SettingData(R.drawable.share_setting,"分享") {
			@Override
			public void handleMsg() {
				Utils utils = new Utils();
				utils.showShare(mActivity, "乐福健康", "找养老院？就靠Ta了！", "http://a.app.qq.com/o/simple.jsp?pkgname=com.valdelia");
			}
		};
		SettingData quit = new SettingData(R.drawable.setting_relogin,"退出") {

			@Override
			public void handleMsg() {
				// Of the dialog's callbacks, only confirm acts, removing the current user through
				// YunUtils. Cancel does nothing, and getContent supplies the dialog's body text.
				new ConfirmDialog(getActivity(),"退出当前账号？", "","") {
					
					@Override
					public void confirm() {
                        YunUtils.removeuser(mActivity);
					}
					
					@Override
					public void cancel() {
					}

					@Override
					public String getContent() {
						return "亲，再次登录需要网络哦!";
					}
				};
			}
		};

		datas.add(acountset);
		datas.add(editPassword);
		datas.add(networkSetting);
		datas.add(clear);
		datas.add(upgrade);
		datas.add(aboutYun);
		datas.add(share);
		datas.add(quit);
	}
	/**
	 * Wipes local state in order: it obtains the DAO, clears preferences, resets the cached
	 * contentjson to empty and deletes the local table. Only then does it start LoginActivity and
	 * finish the host activity, so this screen is not left behind on the back stack.
	 */
	public void cleardata(){
		BodyDataDao dao = BodyDataDao.getInstance(getActivity());
		SpUtils.clearSp(mActivity);
		ConfigUtils.contentjson = "";
		dao.deleteTable();
		ToastUtils.show(mActivity, "清除数据成功");
        Intent intent=new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
	}
}
