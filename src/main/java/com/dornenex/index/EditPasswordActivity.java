/*
 * Lets the user change their password. setView builds the screen and creates the API client,
 * initView binds the three text fields and the submit button, and setListener wires that button. A
 * click checks for a network, then commit runs checkPassword, which reads and validates the
 * fields. If the input passes, commit sends the old and new password through client.getData. The
 * reply comes back on handler, which saves the new password locally on code 1 or shows the
 * server's message on -1.
 */
package com.dornenex.index;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改
 */
public class EditPasswordActivity extends BaseActivity
{
	private EditText et_old_password;// 老密码
	private EditText et_new_password;// 新密码
	private EditText et_confirm_password;// 确认密码

	private Button commitSetting;

	private ApiClient client;// 网络请求客户端

	/**
	 * Shared request map that is reused on every submit; commit clears it before filling it so no
	 * earlier keys are sent.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Filled by checkPassword and read again by handler on success, so the saved password is the
	 * value from the most recent validation.
	 */
	private String mOldPassword,mNewPassword;
	
	@Override
	protected void onResume()
	{
		super.onResume();
		ApiClient.setkey(this);
	}

	@Override
	public void setView()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editpassword_setting);
		Utils.systemBarColor(this, 1);
		setMid("密码修改");
		setLeft();
		client = ApiClient.newInstance(this);
	}

	@Override
	public void initView()
	{
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		commitSetting = (Button) findViewById(R.id.commit_setting);
	}
	
	@Override
	public void setListener()
	{
		commitSetting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{					
				if(Utils.hasNetwork(getApplicationContext())){
					commit();
				}else{
					ToastUtils.show(mActivity, "请检查网络连接");
				}
			}
		});
	}

	/**
	 * 提交数据
	 */
	private void commit()
    {
       // Nothing is sent unless every check in checkPassword passes.
       if(checkPassword()){
    	   map.clear();
    	   map.put("oldPass", mOldPassword);
    	   map.put("newPass",mNewPassword);
    	   client.getData(URLUtils.editPasswordPermission, handler, map, null, true);
       }
    }
	
	/**
	 * 检查输入的密码
	 */
	private boolean checkPassword(){
		
		// Stays false unless all three checks pass.
		boolean flag = false;
		// 获取密码
		mOldPassword = et_old_password.getText().toString().trim();
		mNewPassword = et_new_password.getText().toString().trim();
		String confirmPassword = et_confirm_password.getText().toString().trim();
		
		// 判断密码是否为空
		if (TextUtils.isEmpty(mOldPassword) || TextUtils.isEmpty(mNewPassword) || TextUtils.isEmpty(confirmPassword))
		{
			ToastUtils.show(mActivity, "输入框不能为空");		
		}
		else
		{
			// 判断密码长度及两次密码输入是否一致
			if (mNewPassword.length() < 6 || mNewPassword.length() > 24)
			{
				ToastUtils.show(mActivity, "密码长度只能为6~24位");
				et_new_password.setText("");
				et_confirm_password.setText("");
			}
			else if(!TextUtils.equals(mNewPassword, confirmPassword))
			{
				ToastUtils.show(mActivity, "俩次密码输入不一致,请重新输入");
				et_new_password.setText("");
				et_confirm_password.setText("");
			}
			else
			{
				flag =true;
			}
		}
		
		return flag;
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes other than 1 and -1 are ignored with no feedback.
			if (msg.what == 1)
			{
				SpUtils.getInstance(EditPasswordActivity.this).savePassWord(mNewPassword);
				ToastUtils.show(mActivity, "修改成功");
			}
			else if (msg.what == -1)
			{
				ToastUtils.show(mActivity, (String) msg.obj);
			} 
		}
	};
}
