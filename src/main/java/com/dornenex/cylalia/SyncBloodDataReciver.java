/*
 * Handles the SYNCDATAACTION broadcast by creating a BodyDataSyncUtils, giving it the receiver's
 * context and starting its upload; other actions are ignored. Each delivery builds a fresh
 * instance, so nothing carries over between broadcasts.
 */
package com.dornenex.cylalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.OldPeople;

import java.util.List;

public class SyncBloodDataReciver extends BroadcastReceiver {

    private List<OldPeople> oldpeoples;
    private BodyDataDao bodyDataDao;
    private BodyDataSyncUtils bodyDataAsyncUtils;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.dornenex.SYNCDATAACTION")){
            bodyDataAsyncUtils = new BodyDataSyncUtils();
            bodyDataAsyncUtils.setContext(context);

            bodyDataAsyncUtils.uploadData(context);
        }
    }
}
