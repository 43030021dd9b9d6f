/*
 * Uploads stored sensor samples through two handler-driven passes, with all state in static fields
 * shared by every caller. send loads records from SendDao, lets each RecordItem send itself and
 * moves on through myHandler, then asks BodyDataUtils to synchronize. Separately, sendValData
 * pages up to sendCount samples of the record at sendIndex into a JSON bean posted by SendClient;
 * handler then fetches the next page or record, and after the last record schedules send one
 * minute later.
 */
package com.dornenex.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dornenex.bean.shebei.FinalValue;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.offline.BodyDataUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.YunUtils;
import com.valdelia.front.bean.MelviRixBloodSugarBean;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendUtils {

	/**
	 * Every static method below reads this. The constructor or send sets it, so one of them must
	 * run before initRecords or getValToSend.
	 */
	static SendDao sendDao = null;

	static int sendCount = 100;// 一次发送的数据个数

	static Context mContext;
	
	public static boolean isSend=true;

	static List<RecordItem> records = new ArrayList<RecordItem>();
	/**
	 * Last page read by getValToSend. handler compares its size with sendCount to decide whether
	 * the same record may have more samples.
	 */
	static List<SampleInfo> sendSamples;
	/**
	 * Offset of the next page within the current record: 0 for a new record, then 100, 200 and so
	 * on after each full page.
	 */
	static int startNum = 0;
	static int endNum = sendCount;

	Map<String, String> headerMap = new HashMap<String, String>();
	static int sendIndex = 0;// records里的下标，发到第几个了
	static SampleInfo sampleData = new SampleInfo();
	
	static SendClient client=null;
	/**
	 * Every field written here is static, so a new instance swaps the DAO, context and client for
	 * all callers.
	 */
	public SendUtils(Context context) {
		this.sendDao = SendDao.getInstance(context);
		mContext = context;
		client=SendClient.newInstance(context);
		
	}
	// 发送数据提醒，进行数据发送操作

	static Handler handler = new Handler() {
		// Code 1 answers a page upload. A full page of 100 moves startNum from 0 to 100 and sends
		// the same record again. A page of 37 ends that record and moves to the next.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				try {
					updateList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.d("if sendSamples.size()!=sendCount", sendSamples.size() + " " + sendCount);
				if (sendSamples.size() == sendCount) {
					startNum += sendCount;
					endNum += sendCount;
					sendValData(records.get(sendIndex));
				} else {
					updateRecordItem();
				}
			}else if (msg.what==20) {
				isSend=true;
				send(mContext);
			}else if (msg.what==6) {
				isSend=true;
				handler.sendEmptyMessageDelayed(20, 90*1000);
			}
		};
	};
	

	
	
	
	
	/**
	 * The record list is reloaded only when sendInt is 0, at the start of a pass; otherwise the
	 * pass resumes at sendInt. An empty list goes straight to synchronization.
	 */
	public static void send(Context context) {
		LogUtil.e("send", "sendint" + sendInt);
		if (sendDao == null) {
			sendDao = SendDao.getInstance(context);
			mContext = context;
		}
		if (sendInt == 0) {
			initRecords();
		}
		
		if (sendInt < records.size()) {
			records.get(sendInt).send(context,myHandler);
		} else {
			sendInt = 0;
			BodyDataUtils.getInstance(mContext).synchronizeData();
		}
	}
	/**
	 * Runs once per finished record, so records go out one at a time in list order. After the last
	 * one it resets sendInt, so the next send reloads the list.
	 */
	static MyHandler myHandler=new MyHandler() {
		private static final long serialVersionUID = 1L;
		public void handleMessage(Message msg) {
			LogUtil.e("sendNextRecord", sendInt+" "+records.size());
			sendInt++;
			if (sendInt < records.size()) {
				records.get(sendInt).send(mContext,myHandler);
			} else {
				sendInt = 0;
				BodyDataUtils.getInstance(mContext).synchronizeData();
			}
		};
	};
	static int sendInt = 0;

	public static void initRecords() {
		records = sendDao.getRecordToSend();
		LogUtil.d(" records.size()", records.size() + " ");
	}

	static RecordItem recordItem;
	static int startDataId = 1;
	static int endDataId = 1;

	/**
	 * Reads the page at startNum and the calculation sample for the record at sendIndex. It keeps
	 * the first and last dataid only for a non-empty page.
	 */
	public static List<FinalValue> getValToSend() {
		recordItem = records.get(sendIndex);
	
		sampleData = sendDao.getSampleDataToCaculate(recordItem);
		sendSamples = sendDao.getSampleList(startNum, sendCount, recordItem);
		LogUtil.e("sendSamples", sendSamples.size() + "");
	
		if (sendSamples.size()!=0) {
			startDataId = sendSamples.get(0).getDataid();
			endDataId = sendSamples.get(sendSamples.size() - 1).getDataid();
		} 
		
		return YunUtils.newInstance(mContext).getBestValList(sendSamples, records.get(sendIndex),
				sampleData);
	}

	private static void sendValData(final RecordItem item) {

		Map<String, String> params = new HashMap<String, String>();
		if (sendIndex < records.size()) {
			// 获取发送表
			List<FinalValue> valToSend = getValToSend();

			// When datas is empty nothing is sent and the pass moves on to the next record.
			List<String> datas = YunUtils.getDatas(valToSend);if (datas.size() != 0) {
				MelviRixBloodSugarBean sensorBean = new MelviRixBloodSugarBean();
				
				sensorBean.setOsCode("002");
				sensorBean.setOperation("01");
				sensorBean.setVersion("10");
				sensorBean.setFactoryId("smdn");
				sensorBean.setType("sugar");
				sensorBean.setMachineId(records.get(sendIndex).getDeviceName());
				sensorBean.setSensorId("45645");
				sensorBean.setUser(records.get(sendIndex).getOldId());
				System.out.println(records.get(sendIndex).getOldId()+"===oldId===");
				
			
				// The checksum input is the first sample's electric value, groupId and first
				// dataid joined as text: 12.5, 7 and 3 give the MD5 of "12.573".
				sensorBean.setMD5Code(SendUtils.ecodeByMD5(String.valueOf(sendSamples.get(0).getSampleElectric())+recordItem.getGroupId()+sendSamples.get(0).getDataid()));
				LogUtil.e("====send:", sensorBean.getMD5Code()+" 0dataid "+sendSamples.get(0).getDataid()+sendSamples.get(0).getSampleTime()+
						" lastDataid"+sendSamples.get(sendSamples.size() - 1).getDataid()+" "+sendSamples.get(sendSamples.size() - 1).getSampleTime()+
						" size"+sendSamples.size());
				sensorBean.setVerify(0);
				
				sensorBean.setDatas(datas);
				sensorBean.setHandleId(45643254654L);
				params.put("datas", new Gson().toJson(sensorBean));
				client.sendData(handler, params);
			} else {
				LogUtil.e("datas", params.toString() + " " + params.size());
				updateRecordItem();
			}
		}
	}

	// 用java的md5加密算法加密 输入string返回加密过的

	public static String ecodeByMD5(String originString) {

		// Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null for null input or
		// when MD5 or UTF-8 is unavailable.
		String resultString = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',

		'9', 'a', 'b', 'c', 'd', 'e', 'f' };

		if (originString != null) {

			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] source = originString.getBytes("utf-8");
				md.update(source);

				byte[] tmp = md.digest();
				char str[] = new char[16 * 2];
				int k = 0;
				for (int i = 0; i < 16; i++) {
					byte byte0 = tmp[i];
					// The byte widens with sign extension, so the mask keeps only the high nibble.
					// Byte 0xA3 becomes 0xFFFFFFA3, which shifts to 0x0FFFFFFA and masks to 0xA,
					// giving 'a' and then '3'.
					str[k++] = hexDigits[byte0 >>> 4 & 0xf];

					str[k++] = hexDigits[byte0 & 0xf];
				}
				resultString = new String(str);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("md5", resultString);
		return resultString;

	}

	public static void updateList() throws Exception {
		LogUtil.d("update", "updatestart");
		if (sendIndex < records.size()) {
			LogUtil.d("update", "updatestart2");
		}
	}

	/**
	 * Restarts paging at offset 0 for the next record. After the last record it schedules a full
	 * send pass one minute later.
	 */
	public static void updateRecordItem() {
		sendIndex++;
		if (sendIndex < records.size()) {
			startNum = 0;
			endNum = sendCount;
			sendValData(records.get(sendIndex));
		}else{
			handler.sendEmptyMessageDelayed(20, 60*1000);
		}

	}
	
}
