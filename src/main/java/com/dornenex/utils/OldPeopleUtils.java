/*
 * Loads the elderly records in two chained background queries and shares the results through a
 * lazily created singleton. initoldpeople stores the context and BodyDataDao, then starts a thread
 * for the special-attention query. The handler stores that list and only then starts the full-list
 * query. When the full list arrives, the handler writes its size and ready flags to the "config"
 * preferences, dismisses the progress UI and posts the "6" and "oldPeopleOver" events.
 */
package com.dornenex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**老人信息的处理*/
public class OldPeopleUtils {
	List<OldPeopleAttention> oldPeopleList_all = new ArrayList<OldPeopleAttention>();
	List<OldPeopleAttention> oldPeopleList_special = new ArrayList<OldPeopleAttention>();
	BodyDataDao bodyDataDao;
	Context mContext;
	private OldPeopleUtils() {
	}
	public List<OldPeopleAttention> getOldPeopleList_all() {
		return oldPeopleList_all;
	}
	/**
	 * The setters replace the list references outright, and later query results replace them
	 * again.
	 */
	public void setOldPeopleList_all(List<OldPeopleAttention> oldPeopleList_all) {
		this.oldPeopleList_all = oldPeopleList_all;
	}
	public List<OldPeopleAttention> getOldPeopleList_special() {
		return oldPeopleList_special;
	}
	public void setOldPeopleList_special(
			List<OldPeopleAttention> oldPeopleList_special) {
		this.oldPeopleList_special = oldPeopleList_special;
	}
	private static OldPeopleUtils instance;
	public static OldPeopleUtils getInstance(){
		if(instance == null){
			instance = new OldPeopleUtils();
		}
		return instance;
	}
	
	/**初始化老人信息*/
	public void initoldpeople(Context context){
		mContext = context;
		// Both worker threads use this dao, so it must be set before either one starts.
		bodyDataDao = BodyDataDao.getInstance(mContext);
		new Thread(){
			public void run(){
				bodyDataDao.getAllOldpeople_attention(handler,0,0);
			}
		}.start();
	}
	 /**
	  * The no-argument Handler binds to the Looper of the thread that constructs the singleton.
	  * Messages from the worker threads are handled there.
	  */
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The full-list query starts only after the special list arrives, so the two
					// loads never run in parallel.
					if(msg.arg1 == 0){//特别关心的老人
						oldPeopleList_special=(List<OldPeopleAttention>) msg.obj;
						//再从数据库中取得所有的老人情况
						new Thread(){
							public void run(){
								bodyDataDao.getAllOldpeople_sort(handler,0,1);
							}
						}.start();
					}else if(msg.arg1 == 1){
						oldPeopleList_all=((List<OldPeopleAttention>) msg.obj);
						// The count is stored as text because setNameValue accepts only strings.
						SpUtils.setNameValue(mContext, ConstantUtils.OLDPEOPLE_SIZE, oldPeopleList_all.size()+"");
						LogUtil.i("tag", "老人信息已经准备完毕");
						SpUtils.setNameValue(mContext, ConstantUtils.OLDPEOPLE_ALERADY, "1");
						SpUtils.setNameValue(mContext, ConstantUtils.DATACLEAR_TOATTENTION, "0");
						Utils.missProcess(mContext);
						EventBus.getDefault().post(new MyEvent("6"));
						EventBus.getDefault().post(new MyEvent("oldPeopleOver"));
					}
					break;
				}
			}
		};
}
