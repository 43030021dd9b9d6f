/*
 * Builds deduplicated building, floor and room lists from bed records for pick menus. It calls
 * `getBedInByFloorNo` with modes 1, 2 and 3, and each narrower mode filters by the choice made at
 * the level above. One shared instance reuses the same buffer and last-result field across all
 * three lookups.
 */
package com.dornenex.utils;

import android.content.Context;

import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DataInputMenuUtil {
	private BodyDataDao mBodyDataDao;
	private List<BedInfo> mBedInfo;
	private Set<String> mBuffer;
	private static DataInputMenuUtil mDataInputMenuUtil;

	private DataInputMenuUtil(Context ctx) {
		mBodyDataDao = BodyDataDao.getInstance(ctx);
		// LinkedHashSet drops duplicates and keeps first-seen order; e.g. floors A, B, A give [A,
		// B].
		mBuffer = new LinkedHashSet<String>();
	}

	public static DataInputMenuUtil newInstance(Context ctx) {
		if (mDataInputMenuUtil == null) {
			// Only the context from the first call is used; contexts passed on later calls are
			// ignored.
			mDataInputMenuUtil = new DataInputMenuUtil(ctx);
		}
		return mDataInputMenuUtil;
	}

	// 查找所有的楼宇号
	public List<String> findAllBuildingNos() {

		mBedInfo = mBodyDataDao.getBedInByFloorNo(1, "", "");
		mBuffer.clear();
		for (int i = 0; i < mBedInfo.size(); i++) {
			mBuffer.add(mBedInfo.get(i).getFloor_no());
		}
		// Copying into a new list keeps a returned result intact when the next lookup clears the
		// buffer.
		return new ArrayList<String>(mBuffer);
	}

	// 查找所有的楼层
	public List<String> findAllUnitNos(String buildingNo) {
		mBedInfo = mBodyDataDao.getBedInByFloorNo(2, buildingNo, "");
		mBuffer.clear();
		// A null query result gives an empty list rather than null.
		if (mBedInfo != null) {
			for (int i = 0; i < mBedInfo.size(); i++) {
				mBuffer.add(mBedInfo.get(i).getFloor_layer());
			}
			return new ArrayList<String>(mBuffer);
		}
		return new ArrayList<String>();
	}

	// 查找所有的房间

	public List<String> findAllRoomNos(String buildingNo, String unitNo) {
		mBedInfo = mBodyDataDao.getBedInByFloorNo(3, buildingNo, unitNo);
		mBuffer.clear();
		if (mBedInfo != null) {
			for (int i = 0; i < mBedInfo.size(); i++) {
				mBuffer.add(mBedInfo.get(i).getRoom_no());
			}
			return new ArrayList<String>(mBuffer);
		}
		return new ArrayList<String>();
	}
}
