/*
 * Handles the sync broadcast that SyncReceiver sends: when the action matches and the user is
 * logged in, it starts SendUtils.send; otherwise it shows a login prompt.
 */
package com.dornenex.cylalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenex.dao.SendUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;

public class SyncOldpAndStaffReciver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e("intent", intent.getAction());
		if("com.dornenex.ASYNCOLDANDSTAFF".equals(intent.getAction())){
			if(Utils.isLogin(context)){
				SendUtils.send(context);
			}else{
				ToastUtils.show(context, "您还未登录,请先登录");
			}
		}
	}

}
