/*
 * Decides on each broadcast whether stored offline data should be uploaded. It starts an upload
 * only when the pending count exceeds ConstantUtils.syncDataSize, no sync is flagged as running
 * and the network is wifi. In that case it sets the flags and broadcasts to
 * SyncOldpAndStaffReciver; otherwise it saves a new SyncIndex.
 */
package com.dornenex.cylalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.SyncIndex;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.SpUtils;

public class SyncReceiver extends BroadcastReceiver{

	BodyDataDao dao = null;
	SpUtils sp = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(dao == null){
			dao = BodyDataDao.getInstance(context);
		}
		if(sp == null){
			sp = SpUtils.getInstance(context);
		}
		if(dao.getSyncDataSize() > ConstantUtils.syncDataSize && !sp.getIsSynchronization()
				&& NetWorkUtils.getNetWorkType(context).equals("wifi")){
			Intent sendIntent = new Intent(context,SyncOldpAndStaffReciver.class);
			sendIntent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
			// Later broadcasts fail the getIsSynchronization check while this flag stays true, so
			// a second upload is not started.
			sp.saveSynchronizationFlag(true);
			sp.saveShowDialogSyncType(false);
			context.sendBroadcast(sendIntent);
		}else{
			dao.saveSyncData(new SyncIndex());
		}
	
	}

}
