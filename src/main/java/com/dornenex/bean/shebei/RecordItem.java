/*
 * Uploads one person's stored sensor samples in windows of 100. On its first call, send loads the
 * samples from SendDao; each call then takes the window [start, end) through getData, converts it
 * with YunUtils.getFinalVals and posts it as JSON through SendClient. The inner handler receives
 * the client's replies: codes 1 or 3 mark the window sent via update, advance it and send the
 * next; code 6 schedules a resend after 90 seconds and syncs offline data. An empty window signals
 * code 1 to the caller's handler.
 */
package com.dornenex.bean.shebei;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dornenex.dao.MyHandler;
import com.dornenex.dao.SendClient;
import com.dornenex.dao.SendDao;
import com.dornenex.dao.offline.BodyDataUtils;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.YunUtils;
import com.valdelia.front.bean.MelviRixBloodSugarBean;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordItem implements Serializable {
	private static final long serialVersionUID = 1L;
	String oldId;
	long groupId;
	String deviceName;
	double refrence_data;
	long refrence_time;
	int state;
	OldPeople oldPeople;
	/**
	 * count is the window size; end starts equal to count, so the first window is samples 0 to 99.
	 */
	int count=100;
	int start=0;
	int end=count;
	List<SampleInfo> Samples;
	SendDao dao = null;
	SendClient client = null;
	MyHandler mHand;
	Context mContext;
	public RecordItem(){
		oldId="";
		groupId=0;
		deviceName="";
		refrence_data=0;
		refrence_time=0;
		state=0;
		oldPeople=new OldPeople();
	}
	/**
	 * datax is reused: getData clears and refills it, so a list returned earlier changes on the
	 * next call.
	 */
	List<SampleInfo> datax=new ArrayList<SampleInfo>();
	public List<SampleInfo> getData()
	{
		LogUtil.e("datax", datax.size()+"");
		datax.clear();
		// When start is past the end, an empty list is returned; when start equals the size, the
		// else loop adds nothing. Example: with 250 samples, start 200 and end 300, end is not
		// below 250, so items 200 to 249 are copied.
		if(start>Samples.size())
		{
			return datax;
		}
		if(end<Samples.size())
		{
		for(int i=start;i<end;i++)
		{
			datax.add(Samples.get(i));
		}}
		else
		{
			for(int i=start;i<Samples.size();i++)
			{
				datax.add(Samples.get(i));
			}
		}
		return datax;
	}
	MyHandler handler=new MyHandler() {
		public void handleMessage(Message msg) {
			  LogUtil.e("send", "============" + msg.what); 
			if(msg.what==1||msg.what==3){
				update();
				send(mContext,mHand);
			}else if(msg.what==6)//90秒后重新发送，同时同步离线数据
			{
				// Code 20 resends the same window without update, so start and end stay unchanged.
				handler.sendEmptyMessageDelayed(20, 90000);
				BodyDataUtils.getInstance(mContext).synchronizeData();
			}else if(msg.what==20){
				send(mContext,mHand);
			}
		};
	};
	/**
	 * Fields not set here keep Java defaults (state 0, reference values 0, oldPeople replaced);
	 * oldPeople must be non-null because its document number is read.
	 */
	public RecordItem(OldPeople oldPeople, long groupId, String deviceName) {
		oldId = oldPeople.getDocument_number();
		this.oldPeople=oldPeople;
		this.groupId = groupId;
		this.deviceName = deviceName;
		return;
	}
	
	/**
	 * Marks ids from the window's first sample to the sample at end, the first of the next window.
	 * The window then moves forward by count, and nothing changes if start is out of range.
	 */
	public void update() {
		int id1 = 0, id2 = 0;
		try {
			id1 = Samples.get(start).getDataid();
		} catch (Exception e) {
			LogUtil.e("startDataIdError", id1 + "");
			return;
		}
		try {
			id2 = Samples.get(end).getDataid();
		} catch (Exception e) {
			// When end is past the list, the id of the last sample is used instead.
			id2 = Samples.get(Samples.size() - 1).getDataid();
		}
		dao.updateSample(this, id1, id2);
		start+=count;
		end+=count;
		return;
	}

	public void send(Context context,MyHandler myhandler) {
		mHand=myhandler;
		LogUtil.e("sending","------------");
		// The DAO, client and sample list are created once, so the context from the first call is
		// kept for all later sends.
		if (dao == null) {
			this.mContext=context;
			dao = SendDao.getInstance(context);
			client = SendClient.newInstance(context);
			Samples = dao.getSendSample(this);
			YunUtils.newInstance(context);
		}
		getData();
		List<FinalValue> finalVals=null;
		if(datax.size()==0)
		{
			LogUtil.e("itemSend",datax.size()+"");
			// No data left in the window tells the caller's handler, by code 1, that this item is
			// done.
			myhandler.sendEmptyMessage(1);
		}
		else
		{
		finalVals=YunUtils.getFinalVals(datax,this);
		// A window that yields no final values is skipped by advancing start and end and calling
		// send again.
		if(datax.size()!=0&&finalVals.size()==0)
		{
			start+=count;
			end+=count;
			send(mContext,myhandler);
		}
		else
		{
		List<String>  datas=YunUtils.getDatas(finalVals);
		Map<String, String> params = new HashMap<String, String>();
		LogUtil.e("finalVals", finalVals.size() + "");
		if (finalVals.size() != 0) {
			MelviRixBloodSugarBean sensorBean=new MelviRixBloodSugarBean();
			sensorBean.setOsCode("002");
			sensorBean.setOperation("01");
			sensorBean.setVersion("10");
			sensorBean.setFactoryId("smdn");
			sensorBean.setType("sugar");
			sensorBean.setMachineId(getDeviceName());
			sensorBean.setSensorId("45645");
			sensorBean.setUser(getOldId());
			// The MD5 input is the first sample's current, the group id and the last sample's data
			// id, joined as text.
			sensorBean.setMD5Code( YunUtils.ecodeByMD5(""+datax.get(0).getSampleElectric()+getGroupId()+datax.get(datax.size()-1).getDataid()));
			sensorBean.setVerify(ConfigUtils.getConfig(mContext).getApprovalStatus());
			sensorBean.setDatas(datas);
			sensorBean.setHandleId(45643254654l);
			params.put("datas",  new Gson().toJson(sensorBean));
			
			Log.e("datas",  new Gson().toJson(sensorBean));
			// The reply goes to the inner handler, which drives the next step; myhandler is only
			// told when the data runs out.
			client.sendData(handler, params);
		} 
		}}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public double getRefrence_data() {
		return refrence_data;
	}

	public void setRefrence_data(double refrence_data) {
		this.refrence_data = refrence_data;
	}

	public long getRefrence_time() {
		return refrence_time;
	}

	public void setRefrence_time(long refrence_time) {
		this.refrence_time = refrence_time;
	}

	

	public OldPeople getOldPeople() {
		return oldPeople;
	}

	public void setOldPeople(OldPeople oldPeople) {
		this.oldPeople = oldPeople;
	}

	@Override
	public String toString() {
		return "RecordItem [oldId=" + oldId + ", groupId=" + groupId
				+ ", deviceName=" + deviceName + ", refrence_data="
				+ refrence_data + ", refrence_time=" + refrence_time
				+ ", oldPeople=" + oldPeople + "]";
	}

	  
}
