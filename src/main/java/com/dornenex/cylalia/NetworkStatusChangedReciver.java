/*
 * Reacts to connectivity changes and sends a sync broadcast when Wi-Fi is connected. The static
 * isSync, starting true, is a latch shared by all receiver instances. It is set back to true
 * whenever mobile data is connected or no network is up, and cleared when Wi-Fi triggers a sync.
 * So repeated Wi-Fi broadcasts without mobile data send one sync until the latch is reset.
 */
package com.dornenex.cylalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;

public class NetworkStatusChangedReciver extends BroadcastReceiver {

	static boolean isSync = true;

	public NetworkStatusChangedReciver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo returns null on devices without a mobile radio, so mobileState stays
			// null there.
			NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
			if(NetworkInfo.State.CONNECTED.equals(mobileState)) {
				LogUtil.e("mobileState","mobileState");
				isSync = true;
			}
			if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				LogUtil.e("tag", "手机网络连接成功");
			} else if (wifiState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				LogUtil.e("tag", "手机没有任何的网络");
				isSync = true;
			} else if (wifiState != null
					&& NetworkInfo.State.CONNECTED == wifiState && isSync) {
				isSync = false;
				LogUtil.e("tag", "WIFI网络");
				// The synchronization flag is set before the explicit broadcast to
				// SyncOldpAndStaffReciver, which carries a netWork extra; the sync dialog flag is
				// cleared afterwards.
				SpUtils.getInstance(context).saveSynchronizationFlag(true);

				Intent boardCast = new Intent(context, SyncOldpAndStaffReciver.class);
				boardCast.setAction("com.dornenex.ASYNCOLDANDSTAFF");
				boardCast.putExtra("netWork","netWork");

				context.sendBroadcast(boardCast);
				SpUtils.getInstance(context).saveShowDialogSyncType(false);
			}
		}catch (Exception e){
			LogUtil.e("TAG",e.toString());
		}
	}


}
