/*
 * Keeps a shared send position over the records returned by SendDao.getRecordToSend, moved forward
 * by intents that the IntentService handles one at a time on its worker thread. sendData stores
 * the caller's context, and the first sendData intent creates the DAO, loads the records and
 * creates the SendClient. startNext reuses the stored context, so sendData must be called before
 * it.
 */
package com.dornenex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.MyHandler;
import com.dornenex.dao.SendClient;
import com.dornenex.dao.SendDao;
import com.dornenex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SendService extends IntentService {
	
	private static final String sendData = "com.dornenex.service.action.sendData";
	private static final String startNext = "com.dornenex.service.action.startNext";

	static List<RecordItem> records=new ArrayList<RecordItem>();
	static SendClient client=null;
	static Context mContext;
	static SendDao sendDao=null;
	/**
	 * Steps from 0 up to records.size() and then wraps: with 3 records, successive intents give 1,
	 * 2, 3, then 0.
	 */
	static int sendInt=0; //发送位置
	
	MyHandler myHandler=new MyHandler(){
		
		private static final long serialVersionUID = 1L;

		@Override
		public void handleMessage(Message msg){

		}
	};
	
	public SendService() {
		super("SendService");
	}
	
	public SendService(String name) {
		super(name);
		LogUtil.e("SendService", "in");
	}
	
	public static void sendData(Context context){
		SendService.mContext= context;
		Intent intent = new Intent(context,SendService.class);
		intent.setAction(sendData);
		mContext.startService(intent);
	}
	
	public static void startNext(){
		Intent intent = new Intent(mContext,SendService.class);
		intent.setAction(startNext);
		mContext.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.e("onHandleIntent", "in");
		if (intent != null) {
			final String action = intent.getAction();
			if (action.equals(sendData)) {
				// Records are loaded only together with the first DAO creation, so later sendData
				// intents keep the list loaded then.
				if(sendDao==null){
					sendDao =  SendDao.getInstance(getApplicationContext());
					initRecords();
				}
				if(client==null){
					client= SendClient.newInstance(getApplicationContext());
				}
				if(sendInt<records.size()){
					sendInt++;
				}else{
					sendInt=0;
				}
			} else if (action.equals(startNext)) {
				LogUtil.e("sendNextRecord",sendInt+" "+records.size());
				if(sendInt<records.size()){
					sendInt++;
				}else{
					sendInt=0;
				}
			}
		}
	}

	/**
	 * 获取记录
	 */
	public static void initRecords(){
		records=sendDao.getRecordToSend();
		LogUtil.d(" records.size()", records.size()+" ");
	}
	
}
