/*
 * Process-wide singleton that lists and saves HelpInfo entries by delegating to the shared
 * BodyDataDao. It keeps the context from the first getInstance call and ignores later contexts.
 */
package com.dornenex.dao.offline;

import android.content.Context;

import java.util.List;

public class HelpInfoManager {
	static BodyDataDao dao = null;
	static HelpInfoManager manager = null;
	Context mContext;

	private HelpInfoManager(Context conext) {
		if (dao == null) {
			dao = BodyDataDao.getInstance(conext);
			mContext = conext;
		}
	}


	
	/**
	 * 单例模式
	 */
	public static HelpInfoManager getInstance(Context conext) {
		if (manager == null) {
			manager = new HelpInfoManager(conext);
		}
		return manager;
	}

	public List<HelpInfo> getHelpInfos() {
		return dao.findHelpInfo();
	}

	public void saveHelpInfo(List<HelpInfo> infos) {
		dao.saveHelpInfos(infos);
	}

	
}
