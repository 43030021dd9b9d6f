/*
 * Works out the next data id for a record from its last two stored samples, keeping the SugarDao
 * and the fetched samples in fields. getLastDataId creates the DAO and fills the list that
 * getlast2 and isCheck read; getLastSampleToCheck needs a DAO made by getLastDataId or getlast.
 */
package com.dornenex.dao;

import android.content.Context;

import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.utils.LogUtil;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;

import java.util.ArrayList;
import java.util.List;

public class DaoUtil {

	/**
	 * Created on the first getLastDataId or getlast call and reused afterwards, whatever context
	 * or record later calls pass.
	 */
	SugarDao dao;

	public DaoUtil() {
		super();
	}

	List<SampleInfo> last2Sample = new ArrayList<SampleInfo>();
	/**
	 * Keeps its old value when no samples are found, so a first call with none returns 1.
	 */
	int lastDataId = 1;

	boolean isCheck = false;

	int LastDataIdCheckStart = 0; //用户检测的开始Id

	/**
	 * With two samples the result is the second one's dataid plus one, e.g. ids 40 and 41 give 42;
	 * with one sample it is that dataid unchanged.
	 */
	public int getLastDataId (Context context, RecordItem item, boolean isSave) {
		if (dao == null) {
			dao = SugarDao.getInstance(context, item, isSave);//第三个参数表示是否保存
		}
		last2Sample = dao.getLast2Sample(item);
		if (last2Sample.size() == 0) {
			// With no samples the check starts at 1; otherwise at the last sample's dataid.
			LastDataIdCheckStart = 1;
		} else {
			LastDataIdCheckStart = last2Sample.get(last2Sample.size()
					- 1).getDataid();
		}
		if (last2Sample.size() == 2) {
			lastDataId = last2Sample.get(1).getDataid();
			for (int i = 0; i < last2Sample.size(); i++) {
				LogUtil.e("TC147lasttwo",
						last2Sample.get(i).getDataid() + "   "
								+ last2Sample.get(i).getSampleTime() + "==================");
			}
			lastDataId += 1;
			LogUtil.e("lastDataId", lastDataId + "");
			isCheck = true;
		} else if (last2Sample.size() == 1) {
			lastDataId = last2Sample.get(0).getDataid();
		}
		return lastDataId;
	}

	public SampleInfo getLastSampleToCheck (RecordItem item) {
		return dao.getlastSample(item);
	}

	public List<SampleInfo> getlast2 () {
		return last2Sample;
	}

	public List<SampleInfo> getlast (Context context, RecordItem item) {
		if (dao == null) {
			dao = SugarDao.getInstance(context, item, false);
		}
		return dao.getLast2Sample(item);
	}


	/**
	 * Recomputes from the stored list instead of reading the isCheck field.
	 */
	public boolean isCheck () {
		if (last2Sample.size() == 2) {
			return true;
		}
		return false;
	}
}
