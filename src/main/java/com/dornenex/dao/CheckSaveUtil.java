/*
 * Gives access to one person's stored records and samples through a SugarDao: the constructor
 * builds a RecordItem whose oldId is the person's document number and gets the DAO with saving
 * off, and the methods forward to it. getLastRecord relies on getlast2SampleList to refill the
 * shared recordList field before reading it.
 */
package com.dornenex.dao;

import android.content.Context;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.List;

public class CheckSaveUtil {


	Context mContext;
	SugarDao dao;
	OldPeople oldPeople;

	public CheckSaveUtil(Context mContext, OldPeople oldPeople) {
		super();
		this.mContext = mContext;
		this.oldPeople = oldPeople;
		RecordItem record = new RecordItem();
		record.setOldId(oldPeople.getDocument_number());
		dao = SugarDao.getInstance(mContext, record, false);
	}

	public static void saveRecord (RecordItem entity) {
		SugarDao.saveRecord(entity);
	}

	public void print (RecordItem item) {
		LogUtil.d("print","print");
		dao.printList(item);
	}

	RecordItem lastRecordItem = null;
	List<RecordItem> recordList = null;


	public List<SampleInfo> getlast2SampleList (OldPeople item) {

		// Overwrites recordList on every call; getLastRecord reads this field afterwards.
		recordList = dao.getRecordList(item,mContext);
		if (recordList.size() == 0) {
			return null;
		}


		// The newest record is the list's last element; null comes back both when there are no
		// records and when that record has no samples.
		List<SampleInfo> samples = dao.getLast2Sample(recordList.get(recordList.size() - 1));
		if (samples.size() == 0) {
			return null;
		}
		return samples;
	}

	/*
	 * 获取最近的一条RecordItem记录
	 */

	public RecordItem getLastRecord (OldPeople people) {
		getlast2SampleList(people);
		if (recordList.size() == 0) {
			return null;
		}
		return recordList.get(recordList.size() - 1);
	}

	public boolean isInsertRecord(SampleInfo samples){
		// True only for a dataid above 960, so 961 gives true and 960 gives false.
		return samples.getDataid()>960;
	}

	/*
	 * 查询RecordItem的groupId符合要求的sample
	 */
	public SampleInfo getFirstSampleInfo(RecordItem record){
		return dao.getSampleForRightTime(record);
	}
	/*
	 * 获取组的第一条数据
	 */
	public SampleInfo getFirstSampleStartOne(RecordItem record){
		return dao.getSampleForfirst(record);
	}

	public void saveRefData(RecordItem info){
		dao.insertRefData(info);
	}

	public void deleteRecordAndSample(RecordItem record){
		dao.deleteRecord(record);
	}


	/**
	 * Runs the same DAO query as getFirstSampleInfo.
	 */
	public SampleInfo getDataForRightTime (RecordItem item) {
		return dao.getSampleForRightTime(item);
	}

}
