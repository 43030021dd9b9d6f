/*
 * Lets the user edit the account name and mailbox, with fields prefilled from preferences, and
 * saves the changes to the server. A click on the commit button checks the network, then commit()
 * validates the fields with check() and posts them through ApiClient. The reply reaches handler,
 * which stores the new name and logs in again with the shown mobile and the stored password. The
 * login reply reaches handlerlogin, which overwrites the cached user JSON and closes the screen,
 * so the cache is refreshed before the activity ends.
 */
package com.dornenex.index;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.bean.UserBean;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 账户设置
 */
public class MySettingActivity extends BaseActivity {

    private EditText settingUserName;
    private TextView settingUserPhone;
    private EditText settingMail;
    private TextView settingUserNameTv;
    private TextView settingUserPhoneTv;
    private TextView settingMailTv;
    private Button commitSetting;
    ApiClient client;
    /**
     * Reused request body: commit() clears it before each submit so no keys linger from an earlier
     * attempt.
     */
    Map<String, String> map = new HashMap<String, String>();

    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_setting);
        Utils.systemBarColor(this, 1);
        setMid("账户设置");
        setLeft();
        // The same client serves both the update request and the re-login that follows it.
        client = ApiClient.newInstance(this);
    }

    @Override
    public void initView() {
        settingUserName = (EditText) findViewById(R.id.setting_userName);
        settingUserPhone = (TextView) findViewById(R.id.setting_userPhone);
        settingMail = (EditText) findViewById(R.id.setting_mail);
        settingUserNameTv = (TextView) findViewById(R.id.setting_userName_tv);
        settingUserPhoneTv = (TextView) findViewById(R.id.setting_userPhone_tv);
        settingMailTv = (TextView) findViewById(R.id.setting_mail_tv);
        commitSetting = (Button) findViewById(R.id.commit_setting);

        LogUtil.i("TAG", "userjson" + SpUtils.getNameValue(mActivity, ConstantUtils.USER));

        settingUserName.setText(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
        // Phone and mailbox come from the cached user JSON, while the name comes from its own
        // preference key, which handler updates after a successful save.
        UserBean userBean = JsonUtil.jsonToBean(SpUtils.getNameValue(mActivity, ConstantUtils.USER), UserBean.class);
        settingUserPhone.setText(userBean.getMobile());
        settingMail.setText(userBean.getMailbox());
    }

    @Override
    public void setListener() {
        commitSetting.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (Utils.hasNetwork(getApplicationContext())) {
                    commit();
                } else {
                    ToastUtils.show(mActivity, "请检查网络连接");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.setkey(this);
    }

    /**
     * Returns true only when name, phone and mail are all non-blank after trimming. Otherwise it
     * shakes the label of the first blank field, in that order, and returns false, so one label
     * shakes per click. For example, with a blank name and a blank mail only the name label
     * shakes.
     */
    private boolean check() {
        if (settingUserName.getText().toString().trim().equals("")) {
            Utils.shake(getApplicationContext(), settingUserNameTv);
        } else if (settingUserPhone.getText().toString().trim().equals("")) {
            Utils.shake(getApplicationContext(), settingUserPhoneTv);
        } else if (settingMail.getText().toString().trim().equals("")) {
            Utils.shake(getApplicationContext(), settingMailTv);
        } else {
            return true;
        }
        return false;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 is success, and what 2 carries an error message string in obj; other codes
            // are ignored.
            if (msg.what == 1) {
                ToastUtils.show(mActivity, "修改成功");
                // The name is saved locally before the re-login starts, so it stays updated even
                // if that login fails.
                SpUtils.setNameValue(mActivity, ConstantUtils.USER_NAME, settingUserName.getText().toString().trim());
                // Logs in again with the displayed phone and the stored password so the server
                // returns fresh user data to handlerlogin.
                client.login(handlerlogin, settingUserPhone.getText().toString().trim(), SpUtils.getInstance(MySettingActivity.this).getPassWord(), URLUtils.LOGINURL, null);
            } else if (msg.what == 2) {
                ToastUtils.show(mActivity, (String) msg.obj);
            }
        }

    };

    private void commit() {

        if (check()) {
            map.clear();
            map.put("user_name", settingUserName.getText().toString().trim());
            map.put("name", " ");
            map.put("mobile", settingUserPhone.getText().toString().trim());
            map.put("mailbox", settingMail.getText().toString().trim());
            // user_id and agency_id come from preferences, not from the form, so the update
            // targets the stored account.
            map.put("user_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
            map.put("agency_id", SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
            map.put("user_type", "9");
            // The reply arrives as a Message on handler, which was created on the main thread, so
            // it can read the views.
            client.getData(URLUtils.ChangeUserSetting, handler, map, null, true);
        }
    }

    private Handler handlerlogin = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A failed login leaves the screen open and the cached user JSON unchanged.
            if (msg.what == 1) {
                String json = (String) msg.obj;
                // Only the data part of the login reply is cached, and initView parses it as the
                // user JSON on the next visit.
                String userJson = Utils.getdataJson(json);
                LogUtil.i("TAG", "userJson ---->" + userJson);
                SpUtils.setNameValue(mActivity, ConstantUtils.USER, userJson);
                finish();
            }
        }
    };
}
